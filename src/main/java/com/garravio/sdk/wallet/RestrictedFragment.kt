/*
 * Shows a screen whose title, description and toolbar are driven by observers of the
 * activity-scoped CreditCardViewModel, which it shares with other fragments of the same activity.
 * The close icon triggers the activity's back dispatch. A tap on the forgot-passcode text opens
 * ForgetVerifyDialogFragment as a child dialog.
 */
package com.garravio.sdk.wallet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.garravio.sdk.wallet.view.SimpleToolBar
import textobservers.DescriptionObserver
import observer.FragmentViewObserver
import app.wallet.ui.ColorIds
import app.wallet.ui.CreditCardViewModel
import app.wallet.ui.ForgetVerifyErrorHandler
import app.wallet.ui.DrawableIds
import app.wallet.ui.IdRes
import app.wallet.ui.LayoutIds

class RestrictedFragment: Fragment() {

    private val viewModel: CreditCardViewModel by activityViewModels()

    companion object {
        const val DEFAULT_VALUE = 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val v = inflater.inflate(LayoutIds.fragment_restricted, container, false)
        val bar = v.findViewById<SimpleToolBar>(IdRes.restricted_toolbar)
        val title = v.findViewById<TextView>(IdRes.restricted_title)
        val description = v.findViewById<TextView>(IdRes.restricted_description)
        val forgetEntry = v.findViewById<TextView>(IdRes.forget_passcode_entry)

        // Runs on every view creation and passes black_800 as a resolved color int, not a resource
        // id.
        viewModel.setPaymentArgs(ContextCompat.getColor(requireContext(), ColorIds.black_800), false)

        bar.setEndIcon(DrawableIds.icon_common_close, requireContext().getColor(ColorIds.black_100)) {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }

        // The forgotten-passcode flow, started from here: it returns to the overview afterwards.
        forgetEntry.setOnClickListener {
            ForgetVerifyDialogFragment().apply {
                cancelable = true
                // ForgetVerifyErrorHandler receives the dialog instance itself, and the dialog is
                // shown in childFragmentManager under "wallet.verify", so it belongs to this
                // fragment.
                resultListener = ForgetVerifyErrorHandler(this)
            }.show(childFragmentManager, "wallet.verify")
        }

        // Both observers are bound to viewLifecycleOwner, so they stop when the view is destroyed
        // and do not pile up when it is re-created.
        viewModel.payState.observe(
            viewLifecycleOwner,
            DescriptionObserver(description, this)
        )

        viewModel.cardsState.observe(
            viewLifecycleOwner,
            FragmentViewObserver(title, this, bar, forgetEntry)
        )

        return v
    }
}
