package com.garravio.sdk.wallet

import android.os.Bundle
import walletkit.createPasscodeFragment
import walletkit.navigateWithStrategyDefaults
import walletkit.setResultAndFinish

/**
 * Routes ManageFragment actions. Settings, card management, add card and pay-offline push onto the
 * stack. MemberCards and TradesHistory finish the activity with a result URI. Any other type does
 * nothing.
 */
internal class NavigateToRef(private val receiver: ManageFragment) :
    Function1<ManageNavigateType, Unit> {
    override fun invoke(instance: ManageNavigateType) {
        when (instance) {
            ManageNavigateType.CreditCardManage -> {
                receiver.requireActivity().navigateWithStrategyDefaults(
                    destination = CreditCardManageFragment(),
                    strategy = NavigationMode.AddStack
                )
            }
            ManageNavigateType.AddCreditCard -> {
                // If payState is still null, the safe-call chain yields null providers, which
                // count as empty.
                val payState =
                    receiver.walletViewModel.payState.value
                val onlyOneExtraCardProvider =
                    payState?.paymentMethodSetting?.extraCardBindProviders

                // A null or empty provider list opens AddCreditCardFragment with the card URL
                // under "param3". Any non-empty list shows the bottom sheet instead.
                if (onlyOneExtraCardProvider.isNullOrEmpty()) {
                    receiver.requireActivity().navigateWithStrategyDefaults(
                        destination = AddCreditCardFragment(),
                        args = Bundle().apply {
                            putString("param3", receiver.walletViewModel.creditCardUrl)
                        },
                        strategy = NavigationMode.AddStack,
                    )
                } else {
                    val addCreditCardBottomSheet =
                        AddCreditCardBottomSheet()
                    // The tag lets the fragment manager find this sheet later.
                    addCreditCardBottomSheet.show(
                        receiver.requireActivity().supportFragmentManager,
                        "add.card.bottom.sheet"
                    )
                }
            }
            ManageNavigateType.Settings -> {
                receiver.requireActivity().navigateWithStrategyDefaults(
                    destination = SettingsFragment(),
                    strategy = NavigationMode.AddStack
                )
            }
            ManageNavigateType.MemberCards -> {
                receiver.requireActivity().setResultAndFinish(
                    noReceiveAction = DefaultNoReceiveAction.Redirect,
                    uri = WalletRedirect.MemberCards.toResultUri(exitPage = ExitPage.Manage)
                )
            }
            ManageNavigateType.TradesHistory -> {
                receiver.requireActivity().setResultAndFinish(
                    noReceiveAction = DefaultNoReceiveAction.Redirect,
                    uri = WalletRedirect.TradesHistory.toResultUri(exitPage = ExitPage.Manage)
                )
            }
            ManageNavigateType.PayOffline -> {
                val activity = receiver.requireActivity()
                // Pay-offline goes through the passcode screen first. The target scene is passed
                // as its enum name string, so renaming AuthorizationScene.PayOffline changes the
                // value sent.
                activity.navigateWithStrategyDefaults(
                    destination = createPasscodeFragment(activity, "requireActivity()"),
                    args = Bundle().apply {
                        putString("passcode.destination", AuthorizationScene.PayOffline.name)
                    },
                    strategy = NavigationMode.AddStack
                )
            }
            else -> {}
        }
    }
}
