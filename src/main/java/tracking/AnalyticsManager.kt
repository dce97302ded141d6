package tracking

import java.util.UUID

/**
 * The app's analytics: GA events and button clicks, and the trackers that the product page sends its
 * view to (Firebase, the shop's server tracker, ads, recommendations, product views). The host app
 * installs the trackers at its start (install); one left out is not sent to.
 */
class AnalyticsManager {
    val firebaseTracker: FirebaseTracker? get() = installed.firebase
    val serverTracker: ServerTracker? get() = installed.server
    val adTracker: AdTracker? get() = installed.ad
    val recommendTracker: RecommendTracker? get() = installed.recommend
    val productViewTracker: ProductViewTracker? get() = installed.productView

    /** The type of the page viewed last (view_from of the next view). */
    var lastViewType: String?
        get() = Companion.lastViewType
        set(value) {
            Companion.lastViewType = value
        }

    fun getCurrency(): String = "TWD"

    fun trackEvent(category: String, action: String, label: String?) {
        installed.ga?.sendEvent(category, action, label)
    }

    /** A button's click: its name, where it is (page type and id) and what it opens. */
    fun trackButtonClick(buttonName: String, buttonId: String?, destination: String?, pageType: String, pageId: String, extra: String?) {
        firebaseTracker?.logButtonClick(buttonName, buttonId, destination, pageType, pageId, extra)
    }

    /** The trackers of this app; null ones are not sent to. */
    class Trackers(
        val ga: GaTracker? = null,
        val firebase: FirebaseTracker? = null,
        val server: ServerTracker? = null,
        val ad: AdTracker? = null,
        val recommend: RecommendTracker? = null,
        val productView: ProductViewTracker? = null,
    )

    /** Event ids shared by an event's copies (the app's and the server's). */
    class EventIdGenerator {
        fun nextEventId(): String = UUID.randomUUID().toString()
    }

    companion object {
        private var installed = Trackers()
        private var lastViewType: String? = null

        fun install(trackers: Trackers) {
            installed = trackers
            lastViewType = null
        }

        fun eventIdGenerator() = EventIdGenerator()
    }
}

/** Google Analytics' event tracker. */
interface GaTracker {
    fun sendEvent(category: String, action: String, label: String?)
}

/** An ad network's view tracking. */
interface AdTracker {
    fun trackViewItem(name: String, id: String, price: Double, categoryText: String, imageUrl: String)
}

/** The recommendation engine's view tracking. */
interface RecommendTracker {
    fun trackViewItem(id: String)
}

/** The product-view statistics' tracking. */
interface ProductViewTracker {
    fun trackViewItem(id: String, name: String, categoryId: Int, categoryText: String, imageUrl: String, price: Double, currency: String, isAvailable: Boolean)
}
