package util

import android.util.Log

/** The app's record of what a user did, kept for crash reports: the last 50 entries (level, key, value). */
class LogRecorder private constructor() {
    private val entries = ArrayDeque<String>()

    @Synchronized
    fun record(level: Int, key: String, value: String) {
        if (entries.size == 50) entries.removeFirst()
        entries.addLast("$key=$value")
        Log.println(level, "LogRecorder", "$key=$value")
    }

    @Synchronized
    fun entries(): List<String> = entries.toList()

    companion object {
        private val instance = LogRecorder()

        @JvmStatic
        fun getInstance() = instance
    }
}
