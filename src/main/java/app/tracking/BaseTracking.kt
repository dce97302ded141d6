package app.tracking

import android.content.Context
import analytics.TrackingType
import app.R
import tracking.AnalyticsManager

/**
 * A tracking descriptor: where an add to cart comes from (trackingType) and the GA category and
 * action it is sent under, the SKU action when a SKU was chosen. By default these come from the
 * type, and only pages that name a category of their own (trackingCategory) are tracked.
 */
abstract class BaseTracking {
    abstract val trackingType: TrackingType

    open fun getCategoryName(context: Context): String = context.getString(trackingType.categoryRes)

    open fun getActionName(context: Context): String = context.getString(trackingType.actionRes)

    open fun getSkuActionName(context: Context): String = context.getString(R.string.ga_action_addshoppingcartsku)

    /** Whether to track when the page gives no category of its own. */
    open fun shouldTrack(): Boolean = false

    /** Sends the add to cart: under the page's category where it gives one, else the descriptor's. */
    fun track(context: Context, analytics: AnalyticsManager, category: String?, label: String?, isSku: Boolean) {
        if (category == null && !shouldTrack()) return
        val action = if (isSku) getSkuActionName(context) else getActionName(context)
        analytics.trackEvent(category ?: getCategoryName(context), action, label)
    }
}
