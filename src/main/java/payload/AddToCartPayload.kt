package payload

import jsbridge.JsBridgeInfo

/** A product the page adds to the cart: {"salePageId", "skuId", "qty"}. */
@JsBridgeInfo("addToCart")
data class AddToCartPayload(val salePageId: Long, val skuId: Long, val qty: Int)
