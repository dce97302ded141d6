/*
 * Two JS bridges for the cart screen. One turns an action string into finishing the screen or a
 * back press. The other stores the chosen navigation icon in the activity's navigationState. Each
 * answers a small JSON echo on success, or errorAnswer on input it cannot use.
 */
package cartpage

import android.app.Activity
import com.torlanix.module.shoppingcart.v2.ShoppingCartV2Activity
import jsbridge.JsBridge
import jsbridge.JsBridgeInfo
import jsbridge.errorAnswer
import jsbridge.nameOr
import jsbridge.payloadJson
import navigation.NavigationIcon
import org.json.JSONObject

/** What the page asks of the cart screen: {"action": "close"} closes it, "back" goes back. */
class CartActionBridge(info: JsBridgeInfo?, private val activity: Activity) : JsBridge {
    override val name = info.nameOr("cartAction")

    override suspend fun call(payload: String?): String? {
        // A missing or unreadable payload gives an empty action, which ends in the unknown-action
        // error.
        val action = payloadJson(payload)?.optString("action").orEmpty()
        // When the activity is not a ComponentActivity, "back" does nothing but still answers
        // done.
        when (action) {
            "close" -> activity.finish()
            "back" -> (activity as? androidx.activity.ComponentActivity)?.onBackPressedDispatcher?.onBackPressed()
            else -> return errorAnswer("Unknown action '$action'.")
        }
        // Echoes the performed action, for example {"done":"close"}.
        return JSONObject().put("done", action).toString()
    }
}

/** The page sets the top bar's navigation icon: {"icon": "Back" | "Close" | "Nothing"}. */
class NavigationActionBridge(info: JsBridgeInfo?, private val activity: ShoppingCartV2Activity) : JsBridge {
    override val name = info.nameOr("navigation")

    override suspend fun call(payload: String?): String? {
        val icon = payloadJson(payload)?.optString("icon").orEmpty()
        // Matching is exact and case-sensitive on the enum name: "Back" works, but "back" is
        // rejected.
        val value = NavigationIcon.entries.firstOrNull { it.name == icon } ?: return errorAnswer("Unknown icon '$icon'.")
        activity.navigationState.value = value
        // Answers with the enum's own name, for example {"icon":"Close"}.
        return JSONObject().put("icon", value.name).toString()
    }
}
