package invite

import android.content.Context
import shop.ShopSettings

/** Whether the sidebar offers the invite code: the shop's invite setting. */
class InviteCodeChecker(context: Context) {
    init {
        ShopSettings.init(context)
    }

    val isAvailable: Boolean
        get() = ShopSettings.isInviteCodeEnabled()
}
