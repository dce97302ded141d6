package shop

import android.content.Context
import android.content.SharedPreferences

/**
 * The shop app's settings, kept in the "com.torlanix.shared.preference" preferences: the shop, the
 * domain of its web API, the signed-in member and the wallet's welcome page. The host's activities
 * open them (init).
 */
object ShopSettings {
    lateinit var preferences: SharedPreferences
        private set

    fun init(context: Context) {
        preferences = context.applicationContext.getSharedPreferences("com.torlanix.shared.preference", Context.MODE_PRIVATE)
    }

    /** The declaration repository's name for these settings. */
    val ShopSettingsInstance = this

    fun getShopId(): Int = preferences.getInt("shopId", 0)

    fun getApiDomain(): String = preferences.getString("apiDomain", null).orEmpty()

    fun getAccountId(): String = preferences.getString("accountId", null).orEmpty()

    fun isWalletWelcomeEnabled(): Boolean = preferences.getBoolean("walletWelcome", false)

    /** The app's config; its wallet settings say whether the wallet is on (unless set off). */
    fun getAppConfig() = AppConfig

    object AppConfig {
        fun getSettings() = this
        fun getWalletSettings() = this
        fun isEnabled(): Boolean = preferences.getBoolean("walletEnabled", true)
    }
}
