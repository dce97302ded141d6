package task

import webstore.WebViewStore

/** Work for the cart's WebView, run once the WebView is there. */
fun interface WebViewTask {
    fun run(store: WebViewStore)
}

/** Reloads the cart page. */
class ReloadTask : WebViewTask {
    override fun run(store: WebViewStore) = store.reload()
}

/** Tasks waiting for the WebView, run in order as soon as it is there. */
class TaskQueue(private val store: WebViewStore) {
    private val pending = ArrayDeque<WebViewTask>()

    fun enqueue(task: WebViewTask) {
        pending.addLast(task)
        drain()
    }

    fun drain() {
        while (store.getWebView() != null && pending.isNotEmpty()) pending.removeFirst().run(store)
    }
}
