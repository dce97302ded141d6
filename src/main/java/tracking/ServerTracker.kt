package tracking

/** The shop's server-side tracking: events built from their parameters, sent with their event id. */
class ServerTracker(val sender: Sender) {
    inner class EventParams {
        private val params = LinkedHashMap<String, Any?>()

        fun put(key: String, value: Any?): EventParams = apply { params[key] = value }

        fun build(eventName: String): Map<String, Any?> = LinkedHashMap(params).apply { put("event_name", eventName) }
    }

    interface Sender {
        fun send(event: Map<String, Any?>, eventId: String)
    }
}
