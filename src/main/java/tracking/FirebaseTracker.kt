/*
 * Builds Firebase Analytics payloads for the app's events. createItemBundle packs an item's name,
 * id and price into a Bundle. logButtonClick fills a button_click bundle and logs it through the
 * analytics instance for the stored context.
 */
package tracking

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/** Sends the app's events to Firebase Analytics. */
class FirebaseTracker(private val context: Context) {
    fun getFirebaseAnalytics(): FirebaseAnalytics = FirebaseAnalytics.getInstance(context)

    fun createItemBundle(itemName: String, itemId: String, price: Double): Bundle = Bundle().apply {
        putString("item_name", itemName)
        putString("item_id", itemId)
        putDouble("price", price)
    }

    fun logButtonClick(buttonName: String, buttonId: String?, destination: String?, pageType: String, pageId: String, extra: String?) {
        // The analytics instance is fetched again on every call rather than kept. The nullable
        // ids, destination and extra go in as given, null included.
        getFirebaseAnalytics().logEvent("button_click", Bundle().apply {
            putString("button_name", buttonName)
            putString("button_id", buttonId)
            putString("destination", destination)
            putString("page_type", pageType)
            putString("page_id", pageId)
            putString("extra", extra)
        })
    }
}
