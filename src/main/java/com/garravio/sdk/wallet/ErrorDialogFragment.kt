/*
 * Shows a frameless error dialog that the user cannot cancel. Its title, description, button text
 * and onDismiss callback are set as properties before its view is created. onCreateView inflates
 * the layout, hides the title or description when it is null, and wires the button. onStart then
 * sizes the window to 80 percent of the screen width. Pressing the button dismisses the dialog and
 * then passes the hosting activity to onDismiss.
 */
package com.garravio.sdk.wallet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import app.wallet.ui.CreditCardViewModel
import app.wallet.ui.IdRes
import app.wallet.ui.LayoutIds
import app.wallet.ui.StyleResources
import app.wallet.ui.TypedObserver

class ErrorDialogFragment : DialogFragment() {

    lateinit var root : View
    private val viewModel : CreditCardViewModel by activityViewModels()

    var title: String? = null
    var description : String? = null
    var positiveButtonText: String? = null
    var onDismiss: ((FragmentActivity)->Unit)? = null

    /**
     * These lazy lookups read root, so they must not be first used before onCreateView assigns it.
     */
    private val titleView = lazy {
        root.findViewById<TextView>(IdRes.title_text)
    }

    private val descriptionView = lazy {
        root.findViewById<TextView>(IdRes.description)
    }
    internal val positiveButton = lazy {
        root.findViewById<TextView>(IdRes.dialog_positive_btn)
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        root = inflater.inflate(LayoutIds.dialog_error, container, false)
        // Observes the cards state shared at activity scope for as long as this dialog's view
        // lives.
        viewModel.cardsState.observe(viewLifecycleOwner, TypedObserver(this))
        if (title == null) {
            titleView.value.visibility = View.GONE
        } else {
            titleView.value.visibility = View.VISIBLE
            titleView.value.text = title
        }
        if (description == null) {
            descriptionView.value.visibility = View.GONE
        } else {
            descriptionView.value.visibility = View.VISIBLE
            descriptionView.value.text = description
        }
        // With no positiveButtonText, the button keeps the text set in the layout.
        positiveButtonText?.let {
            positiveButton.value.text = it
        }
        positiveButton.value.setOnClickListener {
            // Allowing state loss stops a click that comes after the activity saved its state from
            // throwing.
            dismissAllowingStateLoss()
            requireActivity().let {
                onDismiss?.invoke(it)
            }
        }
        return root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, StyleResources.CustomDialogFragment)
        isCancelable = false
    }

    override fun onStart() {
        super.onStart()

        // For example, a screen 1080 pixels wide gives a dialog 864 pixels wide, and the height
        // wraps the content.
        val width = (resources.displayMetrics.widthPixels * 0.8).toInt()
        dialog?.window?.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
    }
}
