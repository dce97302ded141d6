package com.torlanix.brivanor.v3.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import app.wallet.ui.R

/** The member zone's popup: a message and one button; onButton runs on a press, onDismiss when it closes. */
class NormalCustomPopup(
    context: Context,
    private val message: String,
    private val onDismiss: () -> Unit,
) : Dialog(context) {

    /** What a press on the button does. */
    var onButton: () -> Unit = {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_normal_custom_popup)
        findViewById<TextView>(R.id.popup_message).text = message
        findViewById<Button>(R.id.popup_button).setOnClickListener { onButton() }
        setOnDismissListener { onDismiss() }
    }
}
