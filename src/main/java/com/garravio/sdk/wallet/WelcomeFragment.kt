/*
 * Shows the wallet welcome screen and shares the activity-scoped CreditCardViewModel with the
 * other wallet screens. onCreateView inflates the layout, sets the payment arguments and toolbar
 * colors, and wires a close icon to the back dispatcher. The next-step button branches on the view
 * model's current user status. The cards state is observed for the view's lifetime through
 * FragmentViewObserver, which receives the toolbar, the title and the button.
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
import app.wallet.ui.ColorIds
import app.wallet.ui.CreditCardViewModel
import app.wallet.ui.DialogTypeHandler
import app.wallet.ui.DrawableIds
import app.wallet.ui.IdRes
import app.wallet.ui.LayoutIds
import app.wallet.ui.navigateWithStrategy
import com.garravio.sdk.wallet.view.SimpleToolBar
import observer.FragmentViewObserver

class WelcomeFragment : Fragment() {
    private val viewModel: CreditCardViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(LayoutIds.fragment_welcome, container, false)
        // These casts throw if an id is missing from the layout or names a different view type.
        val toolbar: SimpleToolBar = view.findViewById<View?>(IdRes.toolbar) as SimpleToolBar
        val walletTitle: TextView = view.findViewById<View?>(IdRes.wallet_title) as TextView
        val nextStep: TextView = view.findViewById<View?>(IdRes.next_step) as TextView

        viewModel.setPaymentArgs(ContextCompat.getColor(requireContext(), ColorIds.black_100), true)
        toolbar.setTitleColor(requireContext().getColor(ColorIds.black_900))

        toolbar.setEndIcon(
            DrawableIds.icon_common_close, requireContext().getColor(ColorIds.black_900)
        ) {
            // Closing goes through the back dispatcher, so any enabled back callbacks handle it
            // first.
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
        // Next goes on to the step the welcome page stands before: the SMS check, or the first
        // passcode.
        nextStep.setOnClickListener {
            // The status is read when the button is clicked, and a null status falls through to
            // the passcode branch.
            if (viewModel.userStatus.value == WalletStatus.VerificationRequired) {
                // This cast needs the host to be a WalletActivity; with any other host the click
                // throws.
                val activity = requireActivity() as WalletActivity
                VerifySmsDialog().apply { resultListener = DialogTypeHandler(activity) }
                    .show(activity.supportFragmentManager, "wallet.verify")
            } else {
                requireActivity().navigateWithStrategy(PasscodeSetupFragment(), strategyTag = NavigationMode.PopStackAndAdd)
            }
        }
        viewModel.cardsState.observe(
            viewLifecycleOwner, FragmentViewObserver(
                toolbar, this, walletTitle, nextStep
            )
        )
        return view
    }
}
