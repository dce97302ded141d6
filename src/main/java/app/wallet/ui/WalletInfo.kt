package app.wallet.ui

import com.garravio.sdk.wallet.ExitPage

/**
 * All four values override WalletStateSource, and equality compares all of them.
 */
data class WalletInfo(override val token: kotlin.String, override val page: ExitPage, override val shouldVerify: kotlin.Boolean, override val shouldWelcome: kotlin.Boolean) : WalletStateSource() {
}
