/*
 * Dispatches a ManageAction picked on the manage screen, as a function value bound to a
 * ManageFragment. Each handled action does one of three things: it stacks a new fragment on the
 * activity with AddStack, shows a bottom sheet, or finishes the activity with a Redirect result
 * whose URI carries exitPage=Manage. Actions not listed fall into else and do nothing.
 */
package com.garravio.sdk.wallet

import android.os.Bundle
import app.wallet.ui.navigateWithStrategy
import app.wallet.ui.setResultAndFinish

internal class NavigateToRef(private val receiver: ManageFragment) :
    Function1<ManageAction, Unit> {
    override fun invoke(instance: ManageAction) {
        when (instance) {
            ManageAction.CreditCardManage -> {
                receiver.requireActivity().navigateWithStrategy(
                    CreditCardManageFragment(),
                    strategyTag = NavigationMode.AddStack
                )
            }
            ManageAction.AddCreditCard -> {
                // When no pay state is held yet, the safe calls give a null provider list, and
                // that takes the card-form path.
                val payState =
                    receiver.walletViewModel.payState.value
                val onlyOneExtraCardProvider =
                    payState?.paymentMethodSetting?.extraCardBindProviders

                // A null or empty provider list opens CardFormFragment with the card URL
                // under "param3". Any non-empty list shows the bottom sheet instead.
                if (onlyOneExtraCardProvider.isNullOrEmpty()) {
                    receiver.requireActivity().navigateWithStrategy(
                        CardFormFragment(),
                        Bundle().apply {
                            putString("param3", receiver.walletViewModel.getCreditCardUrl())
                        },
                        NavigationMode.AddStack,
                    )
                } else {
                    val addCreditCardBottomSheet =
                        AddCreditCardBottomSheet()
                    addCreditCardBottomSheet.show(
                        receiver.requireActivity().supportFragmentManager,
                        "add.card.bottom.sheet"
                    )
                }
            }
            ManageAction.Settings -> {
                receiver.requireActivity().navigateWithStrategy(
                    SettingsFragment(),
                    strategyTag = NavigationMode.AddStack
                )
            }
            ManageAction.MemberCards -> {
                receiver.requireActivity().setResultAndFinish(
                    WalletResultCode.Redirect,
                    WalletRedirect.MemberCards.toResultUri(exitPage = ExitPage.Manage)
                )
            }
            ManageAction.TradesHistory -> {
                receiver.requireActivity().setResultAndFinish(
                    WalletResultCode.Redirect,
                    WalletRedirect.TradesHistory.toResultUri(exitPage = ExitPage.Manage)
                )
            }
            // Offline pay goes through the passcode screen first. PassCodeFragment gets only the
            // PayOffline scene name under passcode.destination, with no destination bundle, unlike
            // the stored-value path.
            ManageAction.PayOffline -> {
                val activity = receiver.requireActivity()
                activity.navigateWithStrategy(
                    PassCodeFragment(),
                    Bundle().apply {
                        putString("passcode.destination", AuthorizationScene.PayOffline.name)
                    },
                    NavigationMode.AddStack
                )
            }
            else -> {}
        }
    }
}
