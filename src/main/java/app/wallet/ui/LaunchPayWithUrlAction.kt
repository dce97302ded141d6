package app.wallet.ui

import com.garravio.sdk.wallet.ExitPage

/** Launches the wallet at ExitPage.ConfirmToPay with the payment URL; both flags pass through. */
class LaunchPayWithUrlAction(
    private val host: LocaleController,
    private val token: String,
    private val shouldVerify: Boolean,
    private val shouldWelcome: Boolean,
    private val url: String,
) : () -> Unit {
    override fun invoke() = host.launcher.launch(WalletUrlInfo(token, ExitPage.ConfirmToPay, shouldVerify, shouldWelcome, url))
}
