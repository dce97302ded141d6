package shopconfig

import shop.ShopSettings.preferences

/**
 * The shop's settings as its screens read them, from the shop's preferences (shop.ShopSettings):
 * the feature config's wallet switch, the wallet scan switch and the brand.
 */
object ShopSettings {
    val ShopSettingsInstance = this

    val featureConfig get() = FeatureConfig

    /** Whether a scanned wallet URL opens the wallet. */
    val isWalletScanEnabled: Boolean get() = preferences.getBoolean("walletScan", true)

    val brandName: String get() = preferences.getString("brandName", null).orEmpty()

    object FeatureConfig {
        val wallet get() = Wallet
    }

    object Wallet {
        val settings get() = this
        val isWalletEnabled: Boolean get() = shop.ShopSettings.getAppConfig().getSettings().getWalletSettings().isEnabled()
    }
}
