package tracking

import android.app.Activity
import android.content.Context
import android.util.Log

/**
 * The app's analytics: the events and the user profile the screens report. Kept on the device here
 * (events, in order, each as "name: values"); no analytics service is part of this project.
 */
class AnalyticsTracker private constructor() {

    private val tracked = mutableListOf<String>()

    /** The events tracked so far, oldest first. */
    val events: List<String> get() = synchronized(tracked) { tracked.toList() }

    private fun track(name: String, vararg values: Any?) {
        val event = name + ": " + values.joinToString(", ") { it?.toString() ?: "-" }
        synchronized(tracked) { tracked += event }
        Log.i("Analytics", event)
    }

    fun trackItemClick(itemName: String, itemType: String, itemId: String?, pageName: String, position: Int?, value: String?) =
        track("item_click", itemName, itemType, itemId, pageName, position, value)

    fun trackLoginStatus(method: String, status: String, seconds: Long, routeFrom: String?) =
        track("login_status", method, status, seconds, routeFrom)

    fun trackLoginMethod(method: String, status: String, seconds: Long?) = track("login_method", method, status, seconds)

    fun trackShopAccountLogin(activity: Activity) = track("shop_account_login", activity.localClassName)

    fun setLoginUser(countryCode: String, cellPhone: String) = track("login_user", countryCode, cellPhone)

    fun updateUserProfile(context: Context, email: String?, cellPhone: String?, countryCode: String?) =
        track("user_profile", email, cellPhone, countryCode)

    companion object {
        private val instance = AnalyticsTracker()

        @JvmStatic
        fun getInstance() = instance
    }
}
