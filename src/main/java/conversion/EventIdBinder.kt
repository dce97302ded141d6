package conversion

import android.os.Bundle

/** Puts an event's id in its parameters, so that the app's and the server's copies of one event match. */
class EventIdBinder private constructor() {
    fun attachEventId(bundle: Bundle, eventId: String) {
        bundle.putString("event_id", eventId)
    }

    companion object {
        private val instance = EventIdBinder()

        @JvmStatic
        fun getInstance() = instance
    }
}
