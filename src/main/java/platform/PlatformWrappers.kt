/*
 * Lets the cart's web page run native actions by wrapper name and method. The actions copy text,
 * dial, open URLs, images and host pages, share, hide the keyboard, log tracking events and ask
 * for confirmation. Every wrapper except DialogPlatformWrapper extends ActivityPlatformWrapper.
 * That base switches to the main thread, parses the payload, runs the subclass's act, and turns
 * anything act throws into an error answer. DialogPlatformWrapper implements PlatformWrapper
 * directly because it must suspend until the person chooses.
 */
package platform

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AlertDialog
import jsbridge.errorAnswer
import jsbridge.payloadJson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import logging.ShoppingCartLogger
import org.json.JSONObject
import router.AppRouter
import session.SessionChecker
import wrapper.PlatformWrapper
import kotlin.coroutines.resume

/** A wrapper answering {"done": method} once its action ran on the main thread, or an error answer. */
abstract class ActivityPlatformWrapper(protected val activity: Activity) : PlatformWrapper {
    /**
     * This returns the answer text for method. It may throw, because invoke catches whatever it
     * throws.
     */
    protected abstract fun act(method: String, payload: JSONObject): String?

    override suspend fun invoke(method: String, payload: String?): String? = withContext(Dispatchers.Main) {
        // When payloadJson gives null, an empty object stands in, so need() reports the missing
        // key. runCatching turns any exception, such as a failed need() or a bad toInt, into
        // errorAnswer with the exception's message, or with its toString when the message is null.
        runCatching { act(method, payloadJson(payload) ?: JSONObject()) }
            .getOrElse { errorAnswer(it.message ?: it.toString()) }
    }

    /**
     * For example, done("copy") gives {"done":"copy"}.
     */
    protected fun done(method: String) = JSONObject().put("done", method).toString()

    protected fun unknown(method: String) = errorAnswer("No method $method.")

    /**
     * A missing or empty key throws IllegalArgumentException, and invoke answers that as the error
     * "key is needed."
     */
    protected fun JSONObject.need(key: String): String = optString(key).ifEmpty { throw IllegalArgumentException("$key is needed.") }
}

/** "clipboard": copy {"text"}. */
class ClipboardPlatformWrapper(activity: Activity) : ActivityPlatformWrapper(activity) {
    override val name = "clipboard"
    /**
     * The clip's label is fixed, and only the text key is required.
     */
    override fun act(method: String, payload: JSONObject) = when (method) {
        "copy" -> {
            (activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(ClipData.newPlainText("cart", payload.need("text")))
            done(method)
        }
        else -> unknown(method)
    }
}

/** "phone": dial {"number"}. */
class PhonePlatformWrapper(activity: Activity) : ActivityPlatformWrapper(activity) {
    override val name = "phone"
    /**
     * The done answer is built first, then the also block starts the dialer. If startActivity
     * throws, invoke answers an error instead of done.
     */
    override fun act(method: String, payload: JSONObject) = when (method) {
        "dial" -> done(method).also { activity.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + payload.need("number")))) }
        else -> unknown(method)
    }
}

/** "browser": open {"url"} in the device's browser. */
class BrowserPlatformWrapper(activity: Activity) : ActivityPlatformWrapper(activity) {
    override val name = "browser"
    /**
     * ACTION_VIEW lets the system pick the app for the URL. If no app can handle it, startActivity
     * throws and the answer is an error.
     */
    override fun act(method: String, payload: JSONObject) = when (method) {
        "open" -> done(method).also { activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(payload.need("url")))) }
        else -> unknown(method)
    }
}

/** "tracking": track {"event", ...}, written to the cart's log. */
class TrackingPlatformWrapper(activity: Activity) : ActivityPlatformWrapper(activity) {
    override val name = "tracking"
    /**
     * The whole payload, event included, is logged at debug level. event is required, but it is
     * only used in the log text.
     */
    override fun act(method: String, payload: JSONObject) = when (method) {
        "track" -> done(method).also { ShoppingCartLogger.instance.d("tracking ${payload.need("event")}: $payload") }
        else -> unknown(method)
    }
}

/** "image": view {"url"} in the device's image viewer. */
class ImagePlatformWrapper(activity: Activity) : ActivityPlatformWrapper(activity) {
    override val name = "image"
    override fun act(method: String, payload: JSONObject) = when (method) {
        "view" -> done(method).also { activity.startActivity(Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(payload.need("url")), "image/*")) }
        else -> unknown(method)
    }
}

/** "keyboard": hide the soft keyboard. */
class KeyboardPlatformWrapper(activity: Activity) : ActivityPlatformWrapper(activity) {
    override val name = "keyboard"
    /**
     * This uses the decor view's window token, so it hides the keyboard for the whole window
     * rather than for one view.
     */
    override fun act(method: String, payload: JSONObject) = when (method) {
        "hide" -> done(method).also {
            (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .hideSoftInputFromWindow(activity.window.decorView.windowToken, 0)
        }
        else -> unknown(method)
    }
}

/** "coupon": open the member's coupon list. */
class CouponPlatformWrapper(activity: Activity) : ActivityPlatformWrapper(activity) {
    override val name = "coupon"
    /**
     * No payload keys are read here. The route is the coupon list page's class name.
     */
    override fun act(method: String, payload: JSONObject) = when (method) {
        "open" -> done(method).also { AppRouter().build("com.torlanix.module.coupon.list.CouponListActivity").navigate(activity, null) }
        else -> unknown(method)
    }
}

/** "productPage": open {"salePageId"} on the product page. */
class ProductPagePlatformWrapper(activity: Activity) : ActivityPlatformWrapper(activity) {
    override val name = "productPage"
    override fun act(method: String, payload: JSONObject) = when (method) {
        "open" -> {
            // The id is read as text and converted to an Int below. A non-numeric or too-large id,
            // such as 12345678901, throws NumberFormatException, which becomes an error answer
            // before any page opens.
            val id = payload.need("salePageId")
            AppRouter().build("com.torlanix.product.ProductPageActivity").apply { withParams { it.putInt("salePageId", id.toInt()) } }.navigate(activity, null)
            // This is reached only after navigate returns, so a failed start answers an error
            // instead of done.
            done(method)
        }
        else -> unknown(method)
    }
}

/** "login": status ({"signedIn"}) or open the shop's sign-in. */
class LoginPlatformWrapper(activity: Activity) : ActivityPlatformWrapper(activity) {
    override val name = "login"
    /**
     * status reads no payload and answers {"signedIn": true} or {"signedIn": false} instead of
     * done.
     */
    override fun act(method: String, payload: JSONObject) = when (method) {
        "status" -> JSONObject().put("signedIn", SessionChecker.isLoggedIn()).toString()
        "open" -> done(method).also { AppRouter().build("com.torlanix.module.login.LoginMainActivity").navigate(activity, null) }
        else -> unknown(method)
    }
}

/** "share": share {"text", "url"} through the device's share sheet. */
class SharePlatformWrapper(activity: Activity) : ActivityPlatformWrapper(activity) {
    override val name = "share"
    override fun act(method: String, payload: JSONObject) = when (method) {
        "share" -> done(method).also {
            // Empty parts are dropped, so there is no stray space. For example, text "Deal" with
            // url "u" gives "Deal u", and "Deal" alone gives "Deal".
            val text = listOf(payload.optString("text"), payload.optString("url")).filter { it.isNotEmpty() }.joinToString(" ")
            // Both keys are optional, so an empty text can reach the share sheet.
            activity.startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text), null))
        }
        else -> unknown(method)
    }
}

/** "dialog": confirm {"title", "message"}; answers {"confirmed"} when the person chooses. */
class DialogPlatformWrapper(private val activity: Activity) : PlatformWrapper {
    override val name = "dialog"

    /**
     * The answer has to wait for the person's choice. The payload is read off the main thread, and
     * only the dialog itself is moved onto it.
     */
    override suspend fun invoke(method: String, payload: String?): String? {
        // confirm is the only method, and anything else gets the same error text that unknown()
        // gives elsewhere.
        if (method != "confirm") return errorAnswer("No method $method.")
        // A missing title or message is shown as empty text.
        val json = payloadJson(payload) ?: JSONObject()
        val confirmed = withContext(Dispatchers.Main) {
            // The call suspends until a button or a cancel resumes it. Back or a touch outside
            // cancels the dialog, which counts as false. The isActive check skips the resume once
            // the wait is no longer active.
            suspendCancellableCoroutine { waiting ->
                AlertDialog.Builder(activity).setTitle(json.optString("title")).setMessage(json.optString("message"))
                    .setPositiveButton(android.R.string.ok) { _, _ -> waiting.resume(true) }
                    .setNegativeButton(android.R.string.cancel) { _, _ -> waiting.resume(false) }
                    .setOnCancelListener { if (waiting.isActive) waiting.resume(false) }
                    .show()
            }
        }
        // The answer is {"confirmed": true} for OK and false for Cancel or a dismissal.
        return JSONObject().put("confirmed", confirmed).toString()
    }
}
