/*
 * Shows the activation-success screen. It inflates the layout, wires the close, exit and entry
 * controls, and hands the views to ActivateSuccessObserver, which reacts to the shared card state.
 * Once the view exists, it adds a back-press callback and shows a description dialog chosen by the
 * configured exit page. Every exit except the close icon goes through navigateToNext.
 */
package com.garravio.sdk.wallet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.addCallback
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.garravio.sdk.wallet.view.SimpleToolBar
import observer.ActivateSuccessObserver
import app.wallet.ui.ColorIds
import app.wallet.ui.CreditCardViewModel
import app.wallet.ui.DrawableIds
import app.wallet.ui.IdRes
import app.wallet.ui.LaunchWalletAction
import app.wallet.ui.LayoutIds
import app.wallet.ui.OpenOfflinePayLambda
import app.wallet.ui.ShowDescriptionDialogAction
import app.wallet.ui.StringResources
import app.wallet.ui.navigateWithStrategy
import app.wallet.ui.setResultAndFinish

class WalletFragment: Fragment() {

    /**
     * Scoped to the host activity, so cardsState and config are shared with the activity's other
     * fragments and survive this fragment's recreation.
     */
    val viewModel: CreditCardViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(LayoutIds.fragment_activate_success, container, false)

        val card = root.findViewById<View>(IdRes.activate_success_page)
        val toolBar = root.findViewById<SimpleToolBar>(IdRes.activate_success_toolbar)
        val iconImg = root.findViewById<ImageView>(IdRes.check_icon)
        val descTitle = root.findViewById<TextView>(IdRes.activate_success_title)
        val desc = root.findViewById<TextView>(IdRes.activate_success_description)
        val creditCardDesc = root.findViewById<View>(IdRes.credit_card_entry)
        val storedValueDesc = root.findViewById<View>(IdRes.stored_value_entry)
        val quit = root.findViewById<TextView>(IdRes.activate_success_exit)

        // Passes the black_800 color int and false to the shared model before cardsState is
        // observed below.
        viewModel.setPaymentArgs(ContextCompat.getColor(requireContext(), ColorIds.black_800), false)
        // The close icon is the only control here that finishes the activity, reporting Cancel;
        // the other controls navigate instead.
        toolBar.setEndIcon(DrawableIds.icon_common_close, requireContext().getColor(ColorIds.black_100)) {
            requireActivity().setResultAndFinish(
                code = WalletResultCode.Cancel
            )
        }
        // The exit text and both entry rows all lead to the same next screen.
        quit.setOnClickListener {
            this.navigateToNext()
        }
        creditCardDesc.setOnClickListener {
            this.navigateToNext()
        }
        storedValueDesc.setOnClickListener {
            this.navigateToNext()
        }
        // Observing with viewLifecycleOwner stops updates once the view is destroyed, so the
        // observer never works on views that are gone.
        viewModel.cardsState.observe(viewLifecycleOwner, ActivateSuccessObserver(this, card, toolBar, iconImg, descTitle, desc))

        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tied to the view lifecycle, so back presses call navigateToNext only while this view
        // exists, and the callback is removed along with the view.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner
        ) {
            this@WalletFragment.navigateToNext()
        }
        val track = viewModel.config.page
        val dialog = ShowDescriptionDialogAction(this)
        // Both payment exit pages show the same message but differ in the action run from the
        // dialog; any other page shows no dialog.
        when (track) {
            ExitPage.PayOffline -> dialog(
                getString(StringResources.activate_success_continue_pay),
                OpenOfflinePayLambda(this)
            )
            ExitPage.ConfirmToPay -> dialog(
                getString(StringResources.activate_success_continue_pay),
                LaunchWalletAction(this)
            )
            else -> Unit
        }
    }

    /**
     * Replace mode swaps this fragment for a new ManageFragment.
     */
    fun navigateToNext(
    ) = requireActivity().navigateWithStrategy(ManageFragment(), strategyTag = NavigationMode.Replace)
}
