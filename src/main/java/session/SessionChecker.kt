package session

import shop.ShopSettings

/** Whether a member is signed in: the shop's settings name the member's account. */
object SessionChecker {
    fun isLoggedIn(): Boolean = ShopSettings.getAccountId().isNotEmpty()
}
