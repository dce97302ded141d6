package model

import dispatch.Method
import handler.BridgeEvent

/** A product line of the cart that the page sends. */
data class CartItem(val salePageId: Long = 0, val skuId: Long = 0, val title: String = "", val qty: Int = 0, val price: Int = 0)

/** The cart's items: {"cartItemList": [...]}. */
@BridgeEvent("cartItems", Method.SEND)
data class CartItemsRequest(val cartItemList: List<CartItem> = emptyList())

/** The checkout's submit result: {"isSuccess", "tradesOrderId", "message"}. */
@BridgeEvent("submitResult", Method.SEND)
data class SubmitResult(val isSuccess: Boolean = false, val tradesOrderId: String = "", val message: String = "")

/** A payment the page asks for: {"payload": the payment's request, e.g. its pay URL}. */
@BridgeEvent("pay", Method.SEND)
data class PayRequest(val payload: String = "")

/** A card profile to keep: {"nonce", "cardInfo", "remember", "fail", "status", "cardId"}. */
@BridgeEvent("profileSync", Method.SEND)
data class ProfileSyncRequest(
    val nonce: String = "",
    val cardInfo: String = "",
    val remember: Boolean = false,
    val fail: String = "",
    val status: String = "",
    val cardId: String = "",
)

/** A kept card profile's update: {"status", "fail", "cardInfo", "apiType", "apiMethod", "apiResult", "cardId"}. */
@BridgeEvent("profileUpdate", Method.SEND)
data class ProfileUpdateRequest(
    val status: String = "",
    val fail: String = "",
    val cardInfo: String = "",
    val apiType: String = "",
    val apiMethod: String = "",
    val apiResult: String = "",
    val cardId: String = "",
)

/** A kept card profile to remove: {"cardId"}. */
@BridgeEvent("profileRemove", Method.SEND)
data class ProfileRemoveRequest(val cardId: String = "")
