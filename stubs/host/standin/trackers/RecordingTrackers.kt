/*
 * Stand-ins for the trackers that the host app installs at its start (tracking.AnalyticsManager's
 * Trackers) and that can't be had here: Google Analytics, the shop's server-side tracking, the ad
 * network's, the recommendation engine's and the product-view statistics' SDKs. Plain recorders:
 * each call is kept in `sent` (as "tracker:event ..."), in order, for a run; Firebase Analytics
 * records its own (stubs/sdk).
 */
package standin.trackers

import android.content.Context
import tracking.AdTracker
import tracking.AnalyticsManager
import tracking.FirebaseTracker
import tracking.GaTracker
import tracking.ProductViewTracker
import tracking.RecommendTracker
import tracking.ServerTracker

object RecordingTrackers {
    val sent = mutableListOf<String>()

    private fun record(entry: String) = synchronized(sent) { sent += entry }

    /** The app's trackers, each recording what it is sent. */
    fun install(context: Context) {
        synchronized(sent) { sent.clear() }
        com.google.firebase.analytics.FirebaseAnalytics.clear()
        AnalyticsManager.install(AnalyticsManager.Trackers(
            ga = object : GaTracker {
                override fun sendEvent(category: String, action: String, label: String?) = record("ga:$category/$action/$label")
            },
            firebase = FirebaseTracker(context),
            server = ServerTracker(object : ServerTracker.Sender {
                override fun send(event: Map<String, Any?>, eventId: String) = record("server:${event["event_name"]} ${event["item_id"]}")
            }),
            ad = object : AdTracker {
                override fun trackViewItem(name: String, id: String, price: Double, categoryText: String, imageUrl: String) = record("ad:view_item $id")
            },
            recommend = object : RecommendTracker {
                override fun trackViewItem(id: String) = record("recommend:view_item $id")
            },
            productView = object : ProductViewTracker {
                override fun trackViewItem(id: String, name: String, categoryId: Int, categoryText: String, imageUrl: String, price: Double, currency: String, isAvailable: Boolean) =
                    record("productView:view_item $id available=$isAvailable")
            },
        ))
    }
}
