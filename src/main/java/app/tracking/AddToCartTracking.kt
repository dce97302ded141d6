/*
 * Describes add-to-cart tracking: it gives its category, action and SKU action names from string
 * resources and always opts in to tracking. All other behaviour comes from BaseTracking.
 */
package app.tracking

import android.content.Context

import analytics.TrackingType
import app.R

class AddToCartTracking : BaseTracking() {
    override val trackingType: TrackingType get() = TrackingType.AddToCart

    override fun getCategoryName(context: Context) : String {
        return context.getString(R.string.ga_action_freegiftpage)
    }

    override fun getActionName(context: Context) : String {
        return context.getString(R.string.ga_action_addshoppingcart)
    }

    /**
     * This always returns true, so no runtime condition is checked here before these events are
     * tracked.
     */
    override fun shouldTrack(): Boolean {
        return true
    }

    override fun getSkuActionName(context: Context): String {
        return context.getString(R.string.ga_action_addshoppingcartsku)
    }
}
