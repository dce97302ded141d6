/*
 * Handles a redirect chosen on the offline-pay screen, as a function value bound to a
 * PayOfflineFragment.
 */
package com.garravio.sdk.wallet

import app.wallet.ui.PayOfflineRedirectAction
import app.wallet.ui.StringResources
import app.wallet.ui.setResultAndFinish

internal class FinishWithRedirectRef(private val receiver: PayOfflineFragment) :
    Function1<WalletRedirect, Unit> {
    override fun invoke(p1: WalletRedirect) {
        when (p1) {
            // ECarrier does not finish the screen at once. It shows a dialog asking to refresh the
            // carrier code, and the dialog's positive button runs PayOfflineRedirectAction with
            // the same redirect.
            WalletRedirect.ECarrier -> {
                WalletBackDialog().apply {
                    setDescription(receiver.getString(StringResources.pay_offline_refresh_carrier_code))
                    setPositiveButton(
                        null,
                        PayOfflineRedirectAction(
                            receiver,
                            p1
                        )
                    )
                }.show(receiver.requireActivity())
            }
            else -> {
                receiver.requireActivity().setResultAndFinish(
                    WalletResultCode.Redirect,
                    p1.toResultUri(ExitPage.PayOffline)
                )
            }
        }
    }
}
