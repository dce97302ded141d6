package webstore

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.webkit.ConsoleMessage
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.MutableLiveData
import jsbridge.JsBridge
import jsbridge.JsReceiver
import jsbridge.errorAnswer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.json.JSONObject
import pagestate.PageListener
import task.TaskQueue
import webview.jsi.JsiMethod
import webview.log.LogLevel
import webview.log.WebEvent
import webview.log.WebViewLogger
import wrapper.PlatformWrapper

/** The cart WebView's settings: its log (with filters, in the debug log's colours), the auth cookie it checks, its page style. */
class WebViewConfig : WebViewLogger() {
    val log: MutableLiveData<CharSequence> get() = liveLog
    val cookieConfig = CookieConfig()
    var styleRunner: StyleRunner? = null

    init {
        formatter = debug.log.LogSpanFormatter
    }

    fun buildLog(): CharSequence = buildText()
}

/** The auth cookie ("AUTH=token") whose presence marks a request as made for the member. */
class CookieConfig {
    var auth: String? = null

    fun hasAuth(url: String): Boolean {
        val cookie = auth ?: return false
        return runCatching { CookieManager.getInstance().getCookie(url) }.getOrNull()?.split(";")?.any { it.trim() == cookie } == true
    }
}

/** Styles a page once it has loaded. */
fun interface StyleRunner {
    fun run(webView: WebView)
}

/** The receivers of the page's events. */
class ReceiverRegistry {
    val receivers = mutableListOf<JsReceiver>()
}

/**
 * The cart's WebView and all it is wired to: the bridges, receivers and platform wrappers that its
 * page calls through the JS interface "NativeBridge", the page listeners, the title, the log and the
 * tasks waiting for the WebView. An answer goes back to the page as `NativeBridge.onAnswer(id, json)`.
 */
class WebViewStore {
    val title = MutableLiveData<String>()
    /** The page said it is ready (its ready event). */
    val pageReady = MutableLiveData(false)
    /** The page asks for the loading indicator. */
    val loading = MutableLiveData(false)
    /** The page's own version (its version event). */
    var pageVersion: String? = null
    val webViewConfig = WebViewConfig()
    val receiverRegistry = ReceiverRegistry()
    val pageListeners = mutableListOf<PageListener>()
    /** Take a URL the page goes to before the WebView loads it (true: taken, e.g. an Alipay payment). */
    val urlInterceptors = mutableListOf<(String) -> Boolean>()
    val taskQueue = TaskQueue(this)
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    private val bridges = LinkedHashMap<String, JsBridge>()
    private val platformWrappers = LinkedHashMap<String, PlatformWrapper>()
    private var webView: WebView? = null

    fun getWebView(): WebView? = webView

    fun addBridge(bridge: JsBridge) {
        bridges[bridge.name] = bridge
    }

    fun addPlatformWrapper(wrapper: PlatformWrapper) {
        platformWrappers[wrapper.name] = wrapper
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun attach(view: WebView) {
        webView = view
        view.settings.javaScriptEnabled = true
        view.settings.domStorageEnabled = true
        view.addJavascriptInterface(NativeBridge(), "NativeBridge")
        view.webViewClient = StoreClient()
        view.webChromeClient = StoreChromeClient()
        taskQueue.drain()
    }

    fun openUrl(url: String) {
        webViewConfig.log(WebEvent.LoadUrl(webViewConfig.cookieConfig.hasAuth(url), false, url))
        webView?.loadUrl(url)
    }

    fun reload() {
        webView?.reload()
    }

    fun canGoBack(): Boolean = webView?.canGoBack() == true

    fun goBack() {
        webView?.goBack()
    }

    /** Runs script in the page, logged as a JS task. */
    fun evaluate(script: String) {
        webViewConfig.log(WebEvent.JsTaskCall(script))
        webView?.evaluateJavascript(script, null)
    }

    /** The page calls bridge name; its answer is handed to answer (on the main thread). */
    fun callBridge(name: String, payload: String?, answer: (String?) -> Unit) {
        webViewConfig.log(WebEvent.JsiCall(JsiMethod(name), payload))
        val bridge = bridges[name] ?: return answer(errorAnswer("No bridge named $name."))
        scope.launch { answer(runCatching { bridge.call(payload) }.getOrElse { errorAnswer(it.message ?: it.toString()) }) }
    }

    /** The page uses method of platform wrapper name; its answer is handed to answer (on the main thread). */
    fun callPlatform(name: String, method: String, payload: String?, answer: (String?) -> Unit) {
        webViewConfig.log(WebEvent.JsiCall(JsiMethod("$name.$method"), payload))
        val wrapper = platformWrappers[name] ?: return answer(errorAnswer("No platform wrapper named $name."))
        scope.launch { answer(runCatching { wrapper.invoke(method, payload) }.getOrElse { errorAnswer(it.message ?: it.toString()) }) }
    }

    /** The page sends event name to the receivers registered for it; false when none is. */
    fun send(name: String, payload: String?): Boolean {
        webViewConfig.log(WebEvent.JsiCall(JsiMethod(name), payload))
        val receivers = receiverRegistry.receivers.filter { it.name == name }
        receivers.forEach { it.receive(this, payload) }
        return receivers.isNotEmpty()
    }

    /** The JS interface of the page; its calls come on a WebView thread and are handed to the main thread. */
    inner class NativeBridge {
        @JavascriptInterface
        fun call(name: String, payload: String?, id: String) {
            scope.launch { callBridge(name, payload) { answerPage(id, it) } }
        }

        @JavascriptInterface
        fun platform(name: String, method: String, payload: String?, id: String) {
            scope.launch { callPlatform(name, method, payload) { answerPage(id, it) } }
        }

        @JavascriptInterface
        fun send(name: String, payload: String?) {
            scope.launch { this@WebViewStore.send(name, payload) }
        }
    }

    private fun answerPage(id: String, answer: String?) {
        evaluate("NativeBridge.onAnswer(${JSONObject.quote(id)}, ${answer ?: "null"})")
    }

    private inner class StoreClient : WebViewClient() {
        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            pageListeners.forEach { it.onPageStarted(url) }
        }

        override fun onPageFinished(view: WebView, url: String) {
            webViewConfig.styleRunner?.run(view)
            pageListeners.forEach { it.onPageFinished(url) }
        }

        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            val url = request.url.toString()
            val intercepted = urlInterceptors.any { it(url) }
            webViewConfig.log(WebEvent.LoadUrl(webViewConfig.cookieConfig.hasAuth(url), intercepted, url))
            return intercepted
        }

        override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
            val url = request.url.toString()
            webViewConfig.log(WebEvent.Request(webViewConfig.cookieConfig.hasAuth(url), url))
            return null
        }

        override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, errorResponse: WebResourceResponse) {
            val url = request.url.toString()
            webViewConfig.log(WebEvent.RequestError(errorResponse.statusCode.toString(), webViewConfig.cookieConfig.hasAuth(url), url))
        }

        override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
            val url = request.url.toString()
            webViewConfig.log(WebEvent.WebError(error.errorCode.toString(), error.description.toString(), webViewConfig.cookieConfig.hasAuth(url), url))
        }
    }

    private inner class StoreChromeClient : WebChromeClient() {
        override fun onReceivedTitle(view: WebView, title: String?) {
            webViewConfig.log(WebEvent.ReceiveTitle(title.orEmpty()))
            this@WebViewStore.title.value = title.orEmpty()
        }

        override fun onConsoleMessage(message: ConsoleMessage): Boolean {
            val level = when (message.messageLevel()) {
                ConsoleMessage.MessageLevel.ERROR -> LogLevel.ERROR
                ConsoleMessage.MessageLevel.WARNING -> LogLevel.WARNING
                ConsoleMessage.MessageLevel.TIP -> LogLevel.TIP
                ConsoleMessage.MessageLevel.DEBUG -> LogLevel.DEBUG
                else -> LogLevel.LOG
            }
            webViewConfig.log(WebEvent.ConsoleLog(message.lineNumber(), message.sourceId().orEmpty(), level, message.message().orEmpty()))
            return true
        }
    }
}
