package backpress

import androidx.activity.OnBackPressedCallback
import androidx.activity.OnBackPressedDispatcher
import webstore.WebViewStore

/** Takes a back press first; true when it handled it. */
fun interface BackPressInterceptor {
    fun intercept(): Boolean
}

/**
 * The cart's back: the first interceptor that takes it handles it; else the screen goes back
 * (this handler steps aside for that one press).
 */
class BackPressHandler(private val store: WebViewStore, private val dispatcher: OnBackPressedDispatcher) {
    val interceptors = mutableListOf<BackPressInterceptor>()

    fun handle(callback: OnBackPressedCallback) {
        if (interceptors.any { it.intercept() }) return
        callback.isEnabled = false
        dispatcher.onBackPressed()
        callback.isEnabled = true
    }
}

class BackPressCallback(private val handler: BackPressHandler) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() = handler.handle(this)
}
