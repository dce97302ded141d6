package shop

import android.content.Context
import android.content.SharedPreferences
import org.json.JSONObject
import shopconfig.ArticleKind

/**
 * The shop app's settings, kept in the "com.torlanix.shared.preference" preferences: the shop, the
 * domain of its web API, the signed-in member, the wallet's welcome page and what the sidebar offers.
 * The host's activities open them (init).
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

    /** Whether the sidebar offers the member's invite code. */
    fun isInviteCodeEnabled(): Boolean = preferences.getBoolean("inviteCodeEnabled", false)

    /** Whether the sidebar offers the member's referee. */
    fun isRefereeEnabled(): Boolean = preferences.getBoolean("refereeEnabled", false)

    /** The shop's own name for the referee; empty for the app's. */
    val refereeName: String
        get() = preferences.getString("refereeName", null).orEmpty()

    /** The version of the shop's wordings (2 names the about page the shop's info). */
    val wordingVersion: Int
        get() = preferences.getInt("wordingVersion", 1)

    /** Whether the shop offers more than one language. */
    fun isMultiLanguage(): Boolean = preferences.getBoolean("multiLanguage", false)

    /** The currency shown unless the member chose one. */
    fun getDefaultCurrency(): String = preferences.getString("defaultCurrency", null).orEmpty()

    /** The link that sharing the app shares. */
    fun getAppShareUrl(): String = preferences.getString("appShareUrl", null).orEmpty()

    /** The shop's title for a kind of its articles, else the kind's name. */
    fun getArticleTitle(kind: ArticleKind): String = preferences.getString("articleTitle.${kind.name}", null) ?: kind.name

    /** The currencies the shop offers, by key, in the order of its settings (a JSON object of key to title). */
    fun getCurrencyOptions(): Map<String, CurrencyOption> {
        val options = JSONObject(preferences.getString("currencyOptions", null) ?: "{}")
        return options.keys().asSequence().associateWith { CurrencyOption(it, options.getString(it)) }
    }
}
