package entry

/** One line of an uploaded log: its source, its text and when it was made (epoch ms). */
data class LogEntry(val tag: String, val message: String, val time: Long) {
    companion object {
        fun create(tag: String, message: String) = LogEntry(tag, message, System.currentTimeMillis())
    }
}
