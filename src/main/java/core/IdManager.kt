package core

import shop.ShopSettings
import java.util.UUID

/** This install's id (guid), made once and kept in the shop's settings. */
class IdManager {
    val guid: String
        get() = ShopSettings.preferences.getString("guid", null)
            ?: UUID.randomUUID().toString().also { ShopSettings.preferences.edit().putString("guid", it).apply() }

    /** The shop's id, from the shop's settings. */
    val shopId: Int
        get() = ShopSettings.getShopId()

    /** The signed-in member's code (their account); empty for a guest. */
    val memberCode: String
        get() = ShopSettings.getAccountId()
}
