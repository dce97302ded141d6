package app.wallet.ui

import com.garravio.sdk.wallet.ExitPage

/**
 * All four values back WalletStateSource, and equality compares all of them.
 */
data class WalletInfo(val token: kotlin.String, val page: ExitPage, val shouldVerify: kotlin.Boolean, val shouldWelcome: kotlin.Boolean) : WalletStateSource() {
    override fun getSource(): ExitPage = page
    override fun isEnabled(): Boolean = shouldVerify
    override fun isRestricted(): Boolean = shouldWelcome
    override fun getCode(): String = token
}
