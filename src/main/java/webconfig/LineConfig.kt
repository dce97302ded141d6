package webconfig

import shop.ShopSettings

/** The shop's web pages that the app opens. */
object LineConfig {
    /** The trades history page on the shop's site, opened from [source] at [tab]. */
    fun getTradesHistoryUrl(source: String, tab: String): String =
        "${ShopSettings.getApiDomain()}V2/TradesOrder/TradesOrderList?shopId=${ShopSettings.getShopId()}&source=$source&tab=$tab"
}
