package wallet

import androidx.fragment.app.Fragment
import shop.ShopSettings

/**
 * A concrete implementation that decides which Launcher to create based on the App Config.
 */
class WalletLauncherProvider(
    private val fragment: Fragment
) : WalletLauncherSource {

    /**
     * Chosen once and then reused for this provider's lifetime.
     */
    private var launcher: WalletLauncher? = null

    override fun getLauncher(): WalletLauncher {

        if (launcher == null) {

            // The wallet setting is read only on the first call; later changes do not swap the
            // launcher.
            launcher = if (ShopSettings.getAppConfig().getSettings().getWalletSettings().isEnabled()) {
                // Feature enabled: fragment-based launcher
                SdkWalletLauncher(fragment = fragment)
            } else {
                // Otherwise: context-based launcher
                ActivityWalletLauncher(context = fragment.requireContext())
            }
        }

        return launcher!!
    }
}
