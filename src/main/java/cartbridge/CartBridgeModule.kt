package cartbridge

import android.app.Activity
import jsbridge.JsBridge
import jsbridge.errorAnswer
import jsbridge.payloadJson
import org.json.JSONObject
import platform.ActivityPlatformWrapper
import wrapper.PlatformWrapper

/**
 * The cart module's calls: its bridge "cartModule" reloads the cart ({"action": "reload"}) or opens
 * a URL in it ({"action": "open", "url"}); its platform wrapper "cartModule" answers the app's
 * cart context ("context": {"activity"}).
 */
class CartBridgeModule(
    activity: Activity,
    private val reloadHandler: () -> Unit,
    private val urlHandler: (String) -> Unit,
) {
    val bridge: JsBridge = object : JsBridge {
        override val name = "cartModule"

        override suspend fun call(payload: String?): String? {
            val json = payloadJson(payload) ?: return errorAnswer("No payload.")
            when (json.optString("action")) {
                "reload" -> reloadHandler()
                "open" -> urlHandler(json.optString("url").ifEmpty { return errorAnswer("No url.") })
                else -> return errorAnswer("Unknown action '${json.optString("action")}'.")
            }
            return JSONObject().put("done", json.optString("action")).toString()
        }
    }

    val platformWrapper: PlatformWrapper = object : ActivityPlatformWrapper(activity) {
        override val name = "cartModule"
        override fun act(method: String, payload: JSONObject) = when (method) {
            "context" -> JSONObject().put("activity", activity.javaClass.simpleName).toString()
            else -> unknown(method)
        }
    }
}
