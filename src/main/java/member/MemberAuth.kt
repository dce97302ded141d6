package member

import android.content.Context
import shop.ShopSettings

/**
 * The signed-in member's tokens as the shop's session holds them: the member's account names them
 * (the shop stand-in's members sign in by account). A guest has none.
 */
class MemberAuth private constructor() {
    /** The member's session token (the AUTH cookie). */
    fun getAuth(): String? = ShopSettings.getAccountId().takeIf { it.isNotEmpty() }?.let { "auth-$it" }

    /** The member's user token (the uAUTH cookie). */
    fun getUAuth(): String? = ShopSettings.getAccountId().takeIf { it.isNotEmpty() }?.let { "uauth-$it" }

    /** The auth cookie as the WebView sends it, or null for a guest. */
    val authCookie: String? get() = getAuth()?.let { "AUTH=$it" }

    companion object {
        fun from(context: Context): MemberAuth {
            ShopSettings.init(context)
            return MemberAuth()
        }
    }
}
