/*
 * Shows a frameless, non-cancelable two-button dialog. The caller sets its texts and actions as
 * plain properties before showing it, because onCreateView reads them only once. onCreate fixes
 * the style, onCreateView inflates root and fills the views, and onStart sizes the window. Title
 * and description are hidden when null or empty, and button labels keep the layout's text unless
 * set.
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
import app.wallet.ui.DialogButtonClickListener
import app.wallet.ui.IdRes
import app.wallet.ui.LayoutIds
import app.wallet.ui.StyleResources
import app.wallet.ui.TypedObserver

class UpDownDialogFragment : DialogFragment() {

    private lateinit var root: View
    var titleText: String? = null
    var descriptionText: String? = null
    var positiveText: String? = null
    var negativeText: String? = null

    var positiveAction: (() -> Unit)? = null
    var negativeAction: (() -> Unit)? = null

    private val viewModel: CreditCardViewModel by activityViewModels()
    /**
     * These lazy lookups read root, so touching them before onCreateView assigns it makes lateinit
     * throw.
     */
    private val titleView: TextView by lazy { root.findViewById(IdRes.title) }
    private val descriptionView: TextView by lazy { root.findViewById(IdRes.description) }
    val positiveButton: TextView by lazy { root.findViewById(IdRes.dialog_positive_btn) }
    private val negativeButton: TextView by lazy { root.findViewById(IdRes.dialog_negative_btn) }

    companion object {
        const val DEFAULT_VALUE = 0
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        root = inflater.inflate(LayoutIds.dialog_up_down, container, false)

        titleText.apply {
            if (isNullOrEmpty()) {
                titleView.visibility = View.GONE
            } else {
                titleView.visibility = View.VISIBLE
                titleView.text = this
            }
        }

        descriptionText.apply {
            if (isNullOrEmpty()) {
                descriptionView.visibility = View.GONE
            } else {
                descriptionView.visibility = View.VISIBLE
                descriptionView.text = this
            }
        }

        viewModel.cardsState.observe(viewLifecycleOwner, TypedObserver(this))

        positiveText?.let {
            positiveButton.text = it
        }
        // Clicks go to DialogButtonClickListener with 0 for the positive button and 1 for the
        // negative one.
        positiveButton.setOnClickListener(
            DialogButtonClickListener(this, 0)
        )

        negativeText?.let {
            negativeButton.text = it
        }
        negativeButton.setOnClickListener(
            DialogButtonClickListener(this, 1)
        )

        return root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, StyleResources.CustomDialogFragment)
        // Turns off dismissal by back press and by touching outside the dialog.
        isCancelable = false
    }

    override fun onStart() {
        super.onStart()
        val displayMetrics = resources.displayMetrics
        // The window takes 80% of the screen width, so 1080 px gives 864 px, and its height wraps
        // the content; this runs in onStart because the dialog window exists by then.
        val width = (displayMetrics.widthPixels * 0.8).toInt()

        dialog?.apply {
            window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }
}
