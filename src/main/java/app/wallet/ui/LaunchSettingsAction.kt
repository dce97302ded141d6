/*
 * Launches host.launcher with a WalletInfo that opens ExitPage.Settings for argument, passing
 * showRationale as shouldVerify and forceSettings as shouldWelcome; each invoke launches again.
 */
package app.wallet.ui

import com.garravio.sdk.wallet.ExitPage

class LaunchSettingsAction(
    private val host: LocaleController,
    private val argument: String,
    private val showRationale: Boolean,
    private val forceSettings: Boolean,
) : () -> Unit {
    override fun invoke() {
        host.launcher.launch(
            WalletInfo(
                argument,
                ExitPage.Settings,
                shouldVerify = showRationale,
                shouldWelcome = forceSettings,
            )
        )
    }
}
