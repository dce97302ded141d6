/*
 * Ends the hosting activity from the pay-offline screen. The activity returns the Redirect result
 * code with a URI that WalletRedirect builds for the PayOffline exit page.
 */
package app.wallet.ui

import com.garravio.sdk.wallet.ExitPage
import com.garravio.sdk.wallet.PayOfflineFragment
import com.garravio.sdk.wallet.WalletRedirect
import com.garravio.sdk.wallet.WalletResultCode

/** Finishes the pay-offline fragment with a redirect result. */
internal class PayOfflineRedirectAction(
    private val fragment: PayOfflineFragment,
    private val factory: WalletRedirect,
) : () -> Unit {
    override operator fun invoke() {
        // requireActivity throws if the fragment is not attached, so this action must run only
        // while the fragment is attached.
        val activity = fragment.requireActivity()
        activity.setResultAndFinish(
            WalletResultCode.Redirect,
            factory.toResultUri(ExitPage.PayOffline),
        )
    }
}
