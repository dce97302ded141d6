/*
 * Shows a two-button confirmation dialog whose title, description, button labels and click actions
 * are set through the setters before show is called. onCreateView applies those values to the
 * inflated layout, hiding the title and description when they are empty, and each button click
 * runs its listener and then dismisses. It also observes the activity-scoped CreditCardViewModel's
 * cardsState with a TypedObserver. Back presses and outside taps cannot cancel it, and it closes
 * itself if recreated from saved state.
 */
package com.garravio.sdk.wallet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.createViewModelLazy
import app.wallet.ui.CreditCardViewModel
import app.wallet.ui.TypedObserver

class WalletBackDialog : DialogFragment() {

    /**
     * Assigned in onCreateView; reading any lazy view below before then throws on the
     * uninitialised lateinit.
     */
    private lateinit var root: View

    private val descriptionView by lazy { root.findViewById<TextView>(R.id.description) }
    private val titleView by lazy { root.findViewById<TextView>(R.id.title) }
    internal val positiveButtonView by lazy { root.findViewById<TextView>(R.id.dialog_positive_btn) }
    internal val negativeButtonView by lazy { root.findViewById<TextView>(R.id.dialog_negative_btn) }

    // Shared with the host activity.
    private val viewModel by createViewModelLazy(
        CreditCardViewModel::class,
        { requireActivity().viewModelStore },
        factoryProducer = { requireActivity().defaultViewModelProviderFactory }
    )

    /**
     * These live only in fields, not in arguments, so they do not survive the system recreating
     * the dialog.
     */
    internal var titleText: String? = null
    private var descriptionText: String? = null
    private var positiveText: String? = null
    private var negativeText: String? = null
    internal var positiveListener: (() -> Unit)? = null
    internal var negativeListener: (() -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        root = inflater.inflate(R.layout.dialog_left_right_btn, container, false)

        // Set texts
        if (titleText.isNullOrEmpty()) {
            // Null and empty both count as missing; GONE collapses the view so it takes no space.
            titleView.visibility = View.GONE
        } else {
            titleView.visibility = View.VISIBLE
            titleView.text = titleText
        }
        if (descriptionText.isNullOrEmpty()) {
            descriptionView.visibility = View.GONE
        } else {
            descriptionView.visibility = View.VISIBLE
            descriptionView.text = descriptionText
        }

        // Bound to the view lifecycle, so observation stops when the dialog's view is destroyed.
        viewModel.cardsState.observe(viewLifecycleOwner, TypedObserver(this))

        // Set listeners
        positiveText?.let { positiveButtonView.text = positiveText }
        // A null text leaves the layout's own label. A click runs the listener, if any, and
        // closes the dialog.
        positiveButtonView.setOnClickListener { positiveListener?.invoke(); dismiss() }
        negativeText?.let { negativeButtonView.text = negativeText }
        negativeButtonView.setOnClickListener { negativeListener?.invoke(); dismiss() }

        return root
    }

    fun show(activity: FragmentActivity) {
        // Shown through the activity's support FragmentManager under the tag wallet.back.
        show(activity.supportFragmentManager, "wallet.back")
    }

    /**
     * The setters only take effect if called before onCreateView; the views are not refreshed
     * afterwards.
     */
    fun setDescription(desc: String) {
        descriptionText = desc
    }

    fun setNegativeButton(text: String?, listener: () -> Unit) {
        negativeText = text
        negativeListener = listener
    }

    fun setPositiveButton(text: String?, listener: () -> Unit) {
        positiveText = text
        positiveListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // STYLE_NO_FRAME drops the default frame, leaving the look to the layout and the
        // CustomDialogFragment style.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.CustomDialogFragment)
        // Recreated by the system, the dialog has lost its texts and listeners: it closes.
        if (savedInstanceState != null) dismiss()
        // Back presses and outside touches do not close it; the buttons dismiss it.
        isCancelable = false
    }

    override fun onStart() {
        super.onStart()
        // Make the dialog 80% of the screen's width.
        val width = (resources.displayMetrics.widthPixels * 0.80).toInt()
        dialog?.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
