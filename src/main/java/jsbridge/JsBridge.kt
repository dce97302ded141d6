package jsbridge

/**
 * A native call that the cart page makes by name (the page's `NativeBridge.call(name, payload, id)`),
 * answered with a JSON text, or null for no answer. It may wait (a payment sheet's result) before
 * answering.
 */
interface JsBridge {
    val name: String

    suspend fun call(payload: String?): String?
}

/** The name under which the page calls the bridge that takes the annotated payload. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class JsBridgeInfo(val name: String)

/** The name a bridge registers under: its payload's JsBridgeInfo, else the given default. */
fun JsBridgeInfo?.nameOr(default: String) = this?.name ?: default

/** An event that the cart page sends to the app (`NativeBridge.send(name, payload)`), with no answer. */
interface JsReceiver {
    val name: String

    fun receive(store: webstore.WebViewStore, payload: String?)
}

/** The error answer of a bridge, receiver or platform call whose payload can't be used. */
fun errorAnswer(message: String): String = org.json.JSONObject().put("error", message).toString()

/** The payload as a JSON object, or null when it is missing or not one. */
fun payloadJson(payload: String?): org.json.JSONObject? = payload?.let { runCatching { org.json.JSONObject(it) }.getOrNull() }
