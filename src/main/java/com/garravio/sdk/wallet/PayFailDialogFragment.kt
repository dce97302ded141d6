/*
 * Frameless, non-cancelable dialog reporting a failed payment, sized to 80% of the screen width.
 * onCreateView inflates the layout and observes the shared view model's cardsState through
 * TypedObserver. It also wires the positive button to run the confirm listener and then close the
 * dialog. setOnConfirmListener only stores the callback, which is read at click time, so it may be
 * set before or after the view exists.
 */
package com.garravio.sdk.wallet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import app.wallet.ui.CreditCardViewModel
import app.wallet.ui.IdRes
import app.wallet.ui.LayoutIds
import app.wallet.ui.StyleResources
import app.wallet.ui.TypedObserver

class PayFailDialogFragment : DialogFragment() {
    private lateinit var rootView: View
    private var listener: (() -> Unit)? = null
    /**
     * Scoped to the host activity, so the theme comes from the shared view model.
     */
    private val viewModel: CreditCardViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(LayoutIds.dialog_pay_fail, container, false)
        // The theme colours the positive button.
        viewModel.cardsState.observe(viewLifecycleOwner, TypedObserver(this))
        positiveButton.setOnClickListener {
            // The listener runs before dismissal; with no listener the button only dismisses.
            listener?.invoke()
            dismiss()
        }
        return rootView
    }

    fun setOnConfirmListener(listener: () -> Unit) {
        this.listener = listener
    }

    /**
     * The lazy lookup reads rootView, so positiveButton must not be touched before onCreateView
     * has inflated the layout.
     */
    val positiveButton: TextView by lazy {
        rootView.findViewById<TextView>(IdRes.dialog_positive_btn)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, StyleResources.CustomDialogFragment)
        // Back presses and outside touches don't close the dialog, leaving the button as the
        // user's only way out.
        setCancelable(false)
    }

    override fun onStart() {
        super.onStart()
        // For example, a 1080-pixel-wide screen gives (1080 * 0.8).toInt() = 864 pixels, while the
        // height wraps the content.
        val dialogWidth = (resources.displayMetrics.widthPixels * 0.8).toInt()
        val dialogHeight = ViewGroup.LayoutParams.WRAP_CONTENT
        dialog?.window?.setLayout(dialogWidth, dialogHeight)
    }
}
