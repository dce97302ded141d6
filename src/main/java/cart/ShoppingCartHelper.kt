package cart

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.tracking.AddToCartTracking
import app.tracking.BaseTracking
import app.wallet.ui.R
import com.facebook.appevents.AppEventsLogger
import core.IdManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import network.WebApiServiceHolder
import network.salePageApiService
import tracking.AnalyticsManager
import tracking.FacebookEventHelper

/**
 * Puts a sale page's SKU in the shopping cart through the shop's web API (the member's cart, or this
 * device's for a guest), tells the buyer, and tracks the add to cart under its tracking descriptor
 * (GA), Firebase and Facebook App Events. Buy now adds the same way and opens the cart.
 */
class ShoppingCartHelper(private val activity: FragmentActivity, private val tracking: BaseTracking = AddToCartTracking()) {
    /** The page's own GA category and label for the add to cart; null leaves it to the descriptor. */
    var trackingCategory: String? = null
    var trackingLabel: String? = null

    fun addToCart(salePageId: String, skuId: String, onDone: () -> Unit) = add(salePageId, skuId, 1, false, false, onDone)

    fun addToCart(salePageId: String, skuId: String, qty: Int, isSku: Boolean, onDone: () -> Unit) = add(salePageId, skuId, qty, isSku, false, onDone)

    fun buyNow(salePageId: String, skuId: String, onDone: () -> Unit) = add(salePageId, skuId, 1, false, true, onDone)

    private fun add(salePageId: String, skuId: String, qty: Int, isSku: Boolean, openCart: Boolean, onDone: () -> Unit) {
        val ids = IdManager()
        val owner = ids.memberCode.ifEmpty { ids.guid }
        activity.lifecycleScope.launch {
            val answer = withContext(Dispatchers.IO) {
                runCatching { WebApiServiceHolder.salePageApiService.addToCart(ids.shopId, owner, salePageId, skuId, qty) }
                    .getOrElse { CartResponse(message = it.message) }
            }
            onDone()
            val added = answer.returnCode == "API0001"
            if (added) {
                Toast.makeText(activity, activity.getString(R.string.product_added_to_cart), Toast.LENGTH_SHORT).show()
                track(answer.data, salePageId, skuId, qty, isSku)
            } else {
                Toast.makeText(activity, answer.message ?: activity.getString(R.string.salepage_error_message), Toast.LENGTH_LONG).show()
            }
            if (added && openCart) {
                activity.startActivity(Intent().setClassName(activity, "com.torlanix.module.shoppingcart.v2.ShoppingCartV2Activity"))
            }
        }
    }

    private fun track(cart: CartData?, salePageId: String, skuId: String, qty: Int, isSku: Boolean) {
        val analytics = AnalyticsManager()
        tracking.track(activity, analytics, trackingCategory, trackingLabel ?: salePageId, isSku)
        val price = cart?.price ?: 0.0
        analytics.firebaseTracker?.let { firebase ->
            val item = firebase.createItemBundle(itemName = cart?.title.orEmpty(), itemId = salePageId, price = price)
            item.putString("item_variant", skuId)
            item.putLong("quantity", qty.toLong())
            firebase.getFirebaseAnalytics().logEvent("add_to_cart", Bundle().apply {
                putString("currency", analytics.getCurrency())
                putDouble("value", price * qty)
                putParcelableArray("items", arrayOf(item))
            })
        }
        val params = Bundle()
        params.putString("fb_content_type", FacebookEventHelper.CONTENT_TYPE)
        params.putString("fb_content_id", salePageId)
        params.putString("fb_currency", analytics.getCurrency())
        params.putString("fb_content", FacebookEventHelper.buildContent(salePageId.toIntOrNull() ?: 0, qty, price))
        AppEventsLogger.newLogger(activity).logEvent("fb_mobile_add_to_cart", price * qty, params)
    }
}

/** The shop web API's answer to an add to cart: the page's title and price, and the cart's count after. */
class CartResponse(val returnCode: String? = null, val message: String? = null, val data: CartData? = null)

class CartData(val title: String = "", val price: Double = 0.0, val cartCount: Int = 0)
