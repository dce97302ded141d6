package cookie

import android.content.Context
import android.net.Uri
import android.webkit.CookieManager
import config.AppConfig
import member.MemberAuth
import shop.ShopSettings

/**
 * Sets the cart page's cookies on the shop's domain (the shop's API domain): the member's tokens,
 * the app's version and the traffic source.
 */
class CookieHelper(context: Context) {
    val authProvider = MemberAuth.from(context)
    val appConfig = AppConfig.instance
    val adTrackingHelper = AdTrackingHelper(context)

    init {
        ShopSettings.init(context)
    }

    /** The shop's domain, where the cookies go. */
    private fun cookieDomain(): String = ShopSettings.getApiDomain()

    fun setCookie(name: String, value: String) {
        CookieManager.getInstance().setCookie(cookieDomain(), "$name=$value")
    }

    /** The hosts that get the cookies: the shop's. */
    fun getCookieUrl(): List<String> = listOfNotNull(Uri.parse(cookieDomain()).host)
}

/** Where the app's visitor came from: an ad's track id, when ad tracking is on, or a source. */
class AdTrackingHelper(context: Context) {
    private val preferences = context.getSharedPreferences("com.torlanix.shared.preference", Context.MODE_PRIVATE)

    val adTrackId: String get() = preferences.getString("adTrackId", null).orEmpty()

    fun isEnabled(): Boolean = preferences.getBoolean("adTrackingEnabled", false)

    fun hasAdTrackId(): Boolean = adTrackId.isNotEmpty()

    fun setSource(source: String) {
        preferences.edit().putString("trafficSource", source).apply()
    }
}
