/*
 * Describes wish-list add-to-cart tracking: it takes category, action and SKU action names from
 * string resources and always opts in to tracking.
 */
package app.tracking

import android.content.Context

import analytics.TrackingType
import app.R

class WishListAddToCartTracking : BaseTracking() {
    override val trackingType: TrackingType get() = TrackingType.WishListAddToCart

    /**
     * The category comes from the trace-page resource, while the action and SKU action names match
     * the other add-to-cart trackers.
     */
    override fun getCategoryName(context: Context) : String {
        return context.getString(R.string.ga_category_tracepage)
    }

    override fun getActionName(context: Context) : String {
        return context.getString(R.string.ga_action_addshoppingcart)
    }

    override fun shouldTrack(): Boolean {
        return true
    }

    override fun getSkuActionName(context: Context): String {
        return context.getString(R.string.ga_action_addshoppingcartsku)
    }
}
