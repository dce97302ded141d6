package receiver

import android.app.Activity
import android.content.Intent
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import cartstate.ShoppingCartReloadFlag
import jsbridge.JsReceiver
import jsbridge.payloadJson
import logging.ShoppingCartLogger
import router.AppRouter
import webstore.WebViewStore
import webview.log.LogLevel
import webview.log.WebEvent

/** "ready": the page has loaded its script and can be called. */
class ReadyReceiver : JsReceiver {
    override val name = "ready"
    override fun receive(store: WebViewStore, payload: String?) {
        store.pageReady.value = true
    }
}

/** "login": the page needs a member; the shop's sign-in opens and the cart reloads when back. */
class LoginReceiver(private val activity: Activity) : JsReceiver {
    override val name = "login"
    override fun receive(store: WebViewStore, payload: String?) {
        ShoppingCartReloadFlag.shouldReload = true
        AppRouter().build("com.torlanix.module.login.LoginMainActivity").navigate(activity, null)
    }
}

/** "alert": {"title", "message"} shown in a dialog with OK. */
class AlertReceiver(private val activity: Activity) : JsReceiver {
    override val name = "alert"
    override fun receive(store: WebViewStore, payload: String?) {
        val json = payloadJson(payload)
        AlertDialog.Builder(activity).setTitle(json?.optString("title").orEmpty())
            .setMessage(json?.optString("message") ?: payload.orEmpty())
            .setPositiveButton(android.R.string.ok, null).show()
    }
}

/** "share": {"text", "url"} handed to the device's share sheet. */
class ShareReceiver(private val activity: Activity) : JsReceiver {
    override val name = "share"
    override fun receive(store: WebViewStore, payload: String?) {
        val json = payloadJson(payload) ?: return
        val text = listOf(json.optString("text"), json.optString("url")).filter { it.isNotEmpty() }.joinToString(" ")
        activity.startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text), null))
    }
}

/** "close": the page is done; the cart screen closes. */
class CloseReceiver(private val activity: Activity) : JsReceiver {
    override val name = "close"
    override fun receive(store: WebViewStore, payload: String?) = activity.finish()
}

/** "error": {"message", "line"} the page's script failed; logged as a console error. */
class ErrorReceiver : JsReceiver {
    override val name = "error"
    override fun receive(store: WebViewStore, payload: String?) {
        val json = payloadJson(payload)
        store.webViewConfig.log(WebEvent.ConsoleLog(json?.optInt("line") ?: 0, "page", LogLevel.ERROR, json?.optString("message") ?: payload.orEmpty()))
    }
}

/** "loading": {"show": true|false} the page's loading indicator. */
class LoadingReceiver : JsReceiver {
    override val name = "loading"
    override fun receive(store: WebViewStore, payload: String?) {
        store.loading.value = payloadJson(payload)?.optBoolean("show") == true
    }
}

/** "toast": {"message"} shown briefly. */
class ToastReceiver(private val activity: Activity) : JsReceiver {
    override val name = "toast"
    override fun receive(store: WebViewStore, payload: String?) {
        Toast.makeText(activity, payloadJson(payload)?.optString("message") ?: payload.orEmpty(), Toast.LENGTH_SHORT).show()
    }
}

/** "log": {"level": t|v|w|e, "message", "line"} the page's own log line. */
class LogReceiver : JsReceiver {
    override val name = "log"
    override fun receive(store: WebViewStore, payload: String?) {
        val json = payloadJson(payload) ?: return
        val level = LogLevel.entries.firstOrNull { it.simpleName == json.optString("level") } ?: LogLevel.LOG
        store.webViewConfig.log(WebEvent.ConsoleLog(json.optInt("line"), "page", level, json.optString("message")))
    }
}

/** "version": {"version"} the page's own version, kept for the log. */
class VersionReceiver : JsReceiver {
    override val name = "version"
    override fun receive(store: WebViewStore, payload: String?) {
        store.pageVersion = payloadJson(payload)?.optString("version")
    }
}

/** "tracking": {"event", ...} a page event for the shop's tracking, written to the cart's log. */
class TrackingReceiver : JsReceiver {
    override val name = "tracking"
    override fun receive(store: WebViewStore, payload: String?) {
        ShoppingCartLogger.instance.d("tracking: ${payload.orEmpty()}")
    }
}
