/*
 * Carries wallet URL parameters and exposes page, shouldVerify, shouldWelcome and token through
 * the WalletStateSource overrides; payUrl is not used by them.
 */
package app.wallet.ui

import com.garravio.sdk.wallet.ExitPage

data class WalletUrlInfo(
    val token: String,
    val page: ExitPage,
    val shouldVerify: Boolean,
    val shouldWelcome: Boolean,
    val payUrl: String
) : WalletStateSource() {
    override fun getSource(): ExitPage = page

    override fun isEnabled(): Boolean = shouldVerify

    override fun isRestricted(): Boolean = shouldWelcome

    override fun getCode(): String? = token
}
