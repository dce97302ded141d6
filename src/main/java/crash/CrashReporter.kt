package crash

import android.util.Log

/** Records an error the app caught, in the device log. */
object CrashReporter {
    fun report(e: Throwable) {
        Log.e("CrashReporter", "caught", e)
    }
}
