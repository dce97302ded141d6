/*
 * Launches the host's launcher with a WalletInfo for the Manage exit page, passing the wallet id
 * and both flags unchanged.
 */
package app.wallet.ui

import com.garravio.sdk.wallet.ExitPage

class LaunchManageLambda(private val host: LocaleController, private val walletId: String, private val isEnabled: Boolean, private val isCompact: Boolean) : () -> Unit {
    override fun invoke() = host.launcher.launch(WalletInfo(walletId, ExitPage.Manage, isEnabled, isCompact))
}
