/*
 * Non-cancelable confirmation dialog that shares the activity's CreditCardViewModel. The caller
 * sets title, description and callback before showing it. onCreateView shows or hides the two text
 * views depending on whether each value is null. The positive button runs the callback and then
 * dismisses the dialog, and onStart sizes the window to 80% of the screen width.
 */
package com.garravio.sdk.wallet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import app.wallet.ui.CreditCardViewModel
import app.wallet.ui.TypedObserver

class ConfirmDialogFragment : DialogFragment() {
    /**
     * This is assigned in onCreateView, and the lazy views below must not be read before that.
     */
    lateinit var rootView: View
    var title: String? = null
    var description: String? = null
    var callback: (() -> Unit)? = null

    // The dialog is shown on the activity's fragment manager, so it shares the activity's view model.
    private val viewModel by activityViewModels<CreditCardViewModel>()

    /**
     * The lookup runs on first access and its result is cached from then on.
     */
    private val titleView by lazy {
        rootView.findViewById<TextView>(R.id.confirm_title)
    }

    private val descriptionView by lazy {
        rootView.findViewById<TextView>(R.id.confirm_desc)
    }

    internal val positiveButton by lazy {
        rootView.findViewById<TextView>(R.id.dialog_positive_btn)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        rootView = inflater.inflate(R.layout.dialog_confirm, container, false)
        // The theme colours the positive button.
        viewModel.cardsState.observe(viewLifecycleOwner, TypedObserver(this))
        // Only null hides the view; an empty string still shows an empty title.
        if (title == null) {
            titleView.isGone = true
        } else {
            titleView.isVisible = true
            titleView.setText(title)
        }
        if (description == null) {
            descriptionView.isGone = true
        } else {
            descriptionView.isVisible = true
            descriptionView.setText(description)
        }
        // The callback runs before dismiss; with no callback set, the button only closes the
        // dialog.
        positiveButton.setOnClickListener {
            callback?.invoke()
            dismiss()
        }
        return rootView
    }

    override fun onStart() {
        super.onStart()
        val displayMetrics = resources.displayMetrics
        // The dialog's window exists by onStart. For example, a screen 1080 px wide gives a width
        // of 864 px, with the height wrapping the content.
        val width = (displayMetrics.widthPixels * 0.8).toInt()

        dialog?.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.CustomDialogFragment)
        // Back press and outside taps do not close it; only the button does.
        isCancelable = false
    }

    companion object {
        const val INITIAL_FLAG = 0
    }
}
