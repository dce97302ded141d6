/*
 * Lets the page open a native page by its class name, or open a URL in the device's browser. Each
 * call answers {"opened": ...} on success. A missing argument or a failed start gives an error
 * answer instead.
 */
package route

import android.app.Activity
import android.content.Intent
import android.net.Uri
import jsbridge.JsBridge
import jsbridge.errorAnswer
import jsbridge.payloadJson
import org.json.JSONObject
import router.AppRouter

/** Opens a host page by its route: {"route": page class, "extras": {name: text}}. */
class RouteBridge(private val activity: Activity) : JsBridge {
    override val name = "route"

    override suspend fun call(payload: String?): String? {
        // A missing payload or an empty route ends with an error before any route is built.
        val json = payloadJson(payload) ?: return errorAnswer("No payload.")
        val route = json.optString("route").ifEmpty { return errorAnswer("No route.") }
        val extras = json.optJSONObject("extras")
        val meta = AppRouter().build(route)
        // Every extra is put as a string, so the opened page receives numbers as text.
        meta.withParams { bundle -> extras?.keys()?.forEach { bundle.putString(it, extras.optString(it)) } }
        // Only a failure to start the page, such as a class that does not exist, gives the "No
        // page" answer.
        return runCatching { meta.navigate(activity, null) }.fold(
            { JSONObject().put("opened", route).toString() },
            { errorAnswer("No page for $route.") },
        )
    }
}

/** Opens a web page outside the cart, in the device's browser: {"url": ...}. */
class PageBridge(private val activity: Activity) : JsBridge {
    override val name = "page"

    override suspend fun call(payload: String?): String? {
        // A missing payload and an empty url both end in the same "No url." answer.
        val url = payloadJson(payload)?.optString("url").orEmpty().ifEmpty { return errorAnswer("No url.") }
        // When no app handles the URL, startActivity throws, and the answer is "Nothing opens".
        return runCatching { activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) }.fold(
            { JSONObject().put("opened", url).toString() },
            { errorAnswer("Nothing opens $url.") },
        )
    }
}
