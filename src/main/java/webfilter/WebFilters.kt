package webfilter

import android.webkit.WebView

/** The cart's log filters and log binding, under the names the cart uses. */
typealias CookieUrlFilter = debug.log.CookieDomainFilter
typealias ActivityUrlFilter = debug.log.ShoppingCartLogSink
internal typealias DebugLogBinder = debug.log.LogViewObserverLambda

/** The cart page's default style: text at its own size, no overscroll glow. */
object DefaultStyleRunner : webstore.StyleRunner {
    override fun run(webView: WebView) {
        webView.settings.textZoom = 100
        webView.overScrollMode = WebView.OVER_SCROLL_NEVER
    }
}
