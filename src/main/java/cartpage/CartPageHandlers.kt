package cartpage

import android.os.Bundle
import androidx.activity.ComponentActivity
import backpress.BackPressInterceptor
import webstore.WebViewStore

/** Reloads the cart page (the cart module's reload). */
class CartModuleReloadHandler(private val store: WebViewStore) : () -> Unit {
    override fun invoke() = store.reload()
}

/** Opens a URL in the cart's WebView (the cart module's). */
class CartModuleUrlHandler(private val store: WebViewStore) : (String) -> Unit {
    override fun invoke(url: String) = store.openUrl(url)
}

/** Reloads the cart page after a LINE Pay payment. */
class LinePayReloadHandler(private val store: WebViewStore) : () -> Unit {
    override fun invoke() = store.reload()
}

/** Opens LINE Pay's payment page in the cart's WebView. */
class LinePayUrlHandler(private val store: WebViewStore) : (String) -> Unit {
    override fun invoke(url: String) = store.openUrl(url)
}

/** Back from LINE Pay's page: the WebView's previous page; true when there was one. */
class LinePayBackHandler(private val store: WebViewStore) : () -> Boolean {
    override fun invoke(): Boolean = store.canGoBack().also { if (it) store.goBack() }
}

/** Reloads the cart page when its state asks for it. */
class PageReloadHandler(private val store: WebViewStore) : () -> Unit {
    override fun invoke() = store.reload()
}

/** A page finished loading: its title becomes the top bar's when the page gave none yet. */
class PageFinishHandler(private val store: WebViewStore) : (String) -> Unit {
    override fun invoke(url: String) {
        if (store.title.value.isNullOrEmpty()) store.getWebView()?.title?.takeIf { it.isNotEmpty() }?.let { store.title.value = it }
    }
}

/** Back goes to the WebView's previous page while there is one. */
class WebViewBackInterceptor(private val store: WebViewStore) : BackPressInterceptor {
    override fun intercept(): Boolean = store.canGoBack().also { if (it) store.goBack() }
}

/** The cart screen's arguments: its intent's extras, as the host's router puts them. */
class ShoppingCartArgumentProducer(private val activity: ComponentActivity) : () -> Bundle {
    override fun invoke(): Bundle = activity.intent?.extras ?: Bundle()
}
