/*
 * Describes shopping-cart add-to-cart tracking: it supplies category, action and SKU action names
 * from string resources and always opts in to tracking.
 */
package app.tracking

import android.content.Context

import analytics.TrackingType
import app.R

class ShoppingCartAddToCartTracking : BaseTracking() {
    override val trackingType: TrackingType get() = TrackingType.ShoppingCartAddToCart

    /**
     * Only the category string differs from AddToCartTracking and WishListAddToCartTracking; the
     * action and SKU action strings are the same in all three.
     */
    override fun getCategoryName(context: Context) : String {
        return context.getString(R.string.ga_category_shoppingcart_threshold_buyextra)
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
