package bridge

import android.app.Activity
import config.AppConfig
import jsbridge.JsBridge
import org.json.JSONObject

/** Answers the WebView's user agent ({"userAgent": ...}); null before a WebView exists. */
class UserAgentBridge(private val userAgent: String?) : JsBridge {
    override val name = "userAgent"

    override suspend fun call(payload: String?): String? = JSONObject().put("userAgent", userAgent ?: JSONObject.NULL).toString()
}

/** Answers which screen and app hold the page: {"activity", "packageName", "appVersion"}. */
class ActivityInfoBridge(private val activity: Activity) : JsBridge {
    override val name = "activityInfo"

    override suspend fun call(payload: String?): String? = JSONObject()
        .put("activity", activity.javaClass.simpleName)
        .put("packageName", activity.packageName)
        .put("appVersion", AppConfig.instance.getAppVersion())
        .toString()
}

