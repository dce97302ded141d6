package wallet

import android.content.Intent
import com.garravio.sdk.wallet.ExitPage
import core.WalletLinkOutcome

/**
 * Handles deep links for launching the wallet.
 */
class WalletDeepLinkHandler(
    private val launcher: WalletLauncher
) : WalletLinkOutcome {
    /**
     * Determines if the given intent contains a deep link to the wallet.
     * @param intent The incoming intent to check.
     * @return `true` if the intent can be handled, `false` otherwise.
     */
    override fun canHandle(intent: Intent?): Boolean {
        // A null intent or one without data cannot be handled.
        val dataString = intent?.dataString ?: return false
        return ExitPage.fromUri(dataString) != null
    }

    /**
     * Handles the deep link, launches wallet using launcher
     * @param intent The intent containing the deep link.
     * @return a function that launches the wallet and returns `true`.
     */
    override fun handle(intent: Intent?): () -> Boolean {
        // The launch is deferred until the returned function is invoked; it uses the default
        // verify and welcome values.
        return {
            launcher.launch(WalletPageType.OpenUrl(intent?.dataString))
            true
        }
    }

    override fun getPriority(): Int {
        // Returns a fixed priority of 0.
        return 0
    }
}
