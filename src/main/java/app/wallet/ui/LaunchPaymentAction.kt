/*
 * Parses a page code and launches the holder's launcher with matching wallet info. If fromUri
 * returns null, the call does nothing.
 */
package app.wallet.ui

import com.garravio.sdk.wallet.ExitPage

class LaunchPaymentAction(
	private val code: String,
	private val launcherHolder: LocaleController,
	private val reference: String,
	private val enabled: Boolean,
	private val allowRetry: Boolean,
) : () -> Unit {
	override fun invoke() {
		val parsed = ExitPage.fromUri(code) ?: return
		val launched = launcherHolder.launcher
		launched.launch(
			when (parsed) {
				// Only ConfirmToPay also passes the raw code, through WalletUrlInfo.
				ExitPage.ConfirmToPay -> WalletUrlInfo(reference, parsed, enabled, allowRetry, code)
				else -> WalletInfo(reference, parsed, enabled, allowRetry)
			},
		)
	}
}
