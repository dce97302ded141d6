/*
 * When run, starts the host's launcher with a WalletInfo for the Check exit page. railsType goes
 * in as the token, requestSsl as shouldVerify and liveMode as shouldWelcome.
 */
package app.wallet.ui

import com.garravio.sdk.wallet.ExitPage

class LaunchCheckAction(
    private val host: LocaleController,
    private val railsType: String,
    private val requestSsl: Boolean,
    private val liveMode: Boolean
) : () -> Unit {
    override fun invoke() {
        host.launcher.launch(
            WalletInfo(
                token = railsType,
                page = ExitPage.Check,
                shouldVerify = requestSsl,
                shouldWelcome = liveMode
            )
        )
    }
}
