package webview

import android.webkit.WebView
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import webstore.WebViewStore

/** The store's WebView in Compose: made once, attached to the store, then onCreated wires it. */
@Composable
fun WebViewContainer(store: WebViewStore, modifier: Modifier, onCreated: () -> Unit) {
    AndroidView(
        factory = { context ->
            store.getWebView() ?: WebView(context).also {
                store.attach(it)
                onCreated()
            }
        },
        modifier = modifier,
    )
}
