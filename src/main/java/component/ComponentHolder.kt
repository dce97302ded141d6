package component

import android.content.Context
import router.buildRouteMeta
import shop.ShopSettings

/** Holds the app's shared components. */
class ComponentHolder private constructor() {
    private val loginManager = LoginManager()

    fun getLoginManager() = loginManager

    companion object {
        private val instance = ComponentHolder()

        fun getInstance() = instance
    }
}

/** The member's sign-in: the session kept in the shop's settings, and the sign-in page. */
class LoginManager {
    fun clearLogin() = ShopSettings.preferences.edit().remove("accountId").apply()

    fun showLogin(context: Context) = buildRouteMeta("com.torlanix.module.login.LoginMainActivity").navigate(context, null)
}
