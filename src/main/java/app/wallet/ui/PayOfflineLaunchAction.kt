/*
 * A no-argument callback: invoking it launches the wallet through viewModel.launcher with this
 * uuid, the PayOffline exit page and both flags.
 */
package app.wallet.ui

import com.garravio.sdk.wallet.ExitPage

class PayOfflineLaunchAction(
    val viewModel: LocaleController,
    val uuid: String,
    val isDefault: Boolean,
    val skipVerification: Boolean
) : () -> Unit {
    override fun invoke() {
        viewModel.launcher.launch(WalletInfo(
            uuid,
            ExitPage.PayOffline,
            isDefault,
            skipVerification
        ))
    }
}
