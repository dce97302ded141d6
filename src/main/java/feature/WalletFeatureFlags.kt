package feature

import shop.ShopSettings

/** The shop's wallet features: the wallet is signed in with a multipass token unless the shop turns it off. */
object WalletFeatureFlags {
    fun isMultipassEnabled(): Boolean = ShopSettings.preferences.getBoolean("walletMultipass", true)
}
