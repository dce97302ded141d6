package coupon.storechoose

import android.util.Log

/** Records an error the chooser caught, in the device log. */
object CrashReporter {
    fun logException(e: Throwable) {
        Log.e("CouponStoreChoose", "caught", e)
    }
}
