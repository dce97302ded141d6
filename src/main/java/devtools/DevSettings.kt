package devtools

import android.content.Context
import shop.ShopSettings

/** The developer mode, turned on in the shop's settings ("devMode"); it shows the cart's debug log. */
class DevMode private constructor() {
    fun isEnabled(): Boolean = runCatching { ShopSettings.preferences.getBoolean("devMode", false) }.getOrDefault(false)

    companion object {
        val instance = DevMode()
    }
}

/** Developer settings: the cart page's URL ("shoppingCartUrl"), by default the shop's cart page. */
class DevSettings(context: Context) {
    init {
        ShopSettings.init(context)
    }

    val shoppingCartUrl: String
        get() = ShopSettings.preferences.getString("shoppingCartUrl", null) ?: (ShopSettings.getApiDomain() + "v2/shoppingcart?shopId=" + ShopSettings.getShopId())
}
