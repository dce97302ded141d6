/*
 * Receives a wallet redirect and ignores it, doing nothing at all.
 */
package app.wallet.ui

import com.garravio.sdk.wallet.WalletRedirect

object IgnoreWalletResultLambda : (WalletRedirect) -> Unit {
    override fun invoke(redirect: WalletRedirect) {
    }
}
