package skubehavior

import androidx.fragment.app.FragmentActivity
import app.tracking.AddToCartTracking
import app.tracking.BaseTracking
import app.tracking.ShoppingCartAddToCartTracking
import cart.ShoppingCartHelper

/** What the SKU dialog's confirm does with the chosen SKU and quantity: puts it in the cart, tracked as its page is. */
abstract class SkuBehavior {
    abstract val tracking: BaseTracking

    fun confirm(activity: FragmentActivity, salePageId: Int, skuId: Int, qty: Int, onDone: () -> Unit) {
        ShoppingCartHelper(activity, tracking).addToCart(salePageId.toString(), skuId.toString(), qty, true, onDone)
    }
}

/** The product page's own SKU dialog. */
class NormalSkuBehavior : SkuBehavior() {
    override val tracking: BaseTracking = AddToCartTracking()
}

/** The SKU dialog of a product page opened from the shopping cart (cart mode). */
class ShoppingCartSkuBehavior : SkuBehavior() {
    override val tracking: BaseTracking = ShoppingCartAddToCartTracking()
}
