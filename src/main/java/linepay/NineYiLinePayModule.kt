package linepay

import android.app.Activity
import backpress.BackPressInterceptor
import jsbridge.JsBridge
import jsbridge.errorAnswer
import jsbridge.payloadJson
import org.json.JSONObject
import pagestate.PageListener
import platform.ActivityPlatformWrapper
import wrapper.PlatformWrapper

/**
 * LINE Pay in the cart: its bridge "linePay" opens LINE Pay's payment page ({"paymentUrl",
 * "returnUrl"}) in the cart's WebView; when a page at returnUrl finishes, the payment is over and the
 * cart reloads; back on LINE Pay's page returns to the cart. Its platform wrapper "linePay" answers
 * whether a payment is going on ("status": {"paying"}).
 */
class NineYiLinePayModule(
    activity: Activity,
    private val reloadHandler: () -> Unit,
    private val urlHandler: (String) -> Unit,
    private val backHandler: () -> Boolean,
) {
    private var returnUrl: String? = null

    val bridge: JsBridge = object : JsBridge {
        override val name = "linePay"

        override suspend fun call(payload: String?): String? {
            val json = payloadJson(payload) ?: return errorAnswer("No payload.")
            val paymentUrl = json.optString("paymentUrl").ifEmpty { return errorAnswer("No paymentUrl.") }
            returnUrl = json.optString("returnUrl").ifEmpty { return errorAnswer("No returnUrl.") }
            urlHandler(paymentUrl)
            return JSONObject().put("paying", true).toString()
        }
    }

    val platformWrapper: PlatformWrapper = object : ActivityPlatformWrapper(activity) {
        override val name = "linePay"
        override fun act(method: String, payload: JSONObject) = when (method) {
            "status" -> JSONObject().put("paying", returnUrl != null).toString()
            else -> unknown(method)
        }
    }

    val pageListener: PageListener = object : PageListener {
        override fun onPageFinished(url: String) {
            val back = returnUrl ?: return
            if (url.startsWith(back)) {
                returnUrl = null
                reloadHandler()
            }
        }
    }

    val backPressInterceptor = BackPressInterceptor {
        if (returnUrl == null) return@BackPressInterceptor false
        returnUrl = null
        backHandler()
    }
}
