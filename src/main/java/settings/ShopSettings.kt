package settings

import shop.ShopSettings.preferences

/** The shop's settings as the wallet launch reads them, from the shop's preferences (shop.ShopSettings). */
object ShopSettings {
    val ShopSettingsInstance = this

    /** The wallet runs against its sandbox server unless the shop's settings say otherwise. */
    fun isSandbox(): Boolean = preferences.getBoolean("walletSandbox", true)

    fun getConfig() = AppConfig(Wallet(preferences.getString("walletPublishableKey", null).orEmpty()))

    fun getShopId(): Int = shop.ShopSettings.getShopId()

    /** The brand that the shop belongs to. */
    fun getBrandId(): Int = preferences.getInt("brandId", 0)

    /** The alternate wallet flow signs in through the other sign-in route. */
    fun isAlternateWalletFlow(): Boolean = preferences.getBoolean("walletAlternateFlow", false)

    /** The shop's app config: its data, with the wallet's settings. */
    class AppConfig(private val wallet: Wallet) {
        fun getData() = this
        fun getWallet() = wallet
    }

    class Wallet(private val publishableKey: String) {
        fun getPublishableKey() = publishableKey
    }
}
