package helper

import shop.ShopSettings

/** The shop's feature switches (shop settings; on unless set off). */
object FeatureSwitch {
    fun isBackInStockAlertEnabled(): Boolean = ShopSettings.preferences.getBoolean("backInStockAlert", true)
}
