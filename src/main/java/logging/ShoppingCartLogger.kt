package logging

import android.util.Log

/** The cart's log: debug lines and recorded exceptions, to the device log. */
class ShoppingCartLogger {
    fun d(message: String) {
        Log.d(TAG, message)
    }

    fun recordException(throwable: Throwable) {
        Log.e(TAG, throwable.message, throwable)
    }

    companion object {
        private const val TAG = "ShoppingCart"
        val instance = ShoppingCartLogger()
    }
}
