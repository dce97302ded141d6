package addtocart

import android.app.Activity
import jsbridge.JsBridge
import jsbridge.JsBridgeInfo
import jsbridge.errorAnswer
import jsbridge.nameOr
import jsbridge.payloadJson
import org.json.JSONArray
import org.json.JSONObject
import payload.AddToCartPayload
import wrapper.PlatformWrapper

/** The products added from the cart page in this screen, shared by its bridge and platform wrapper. */
class AddToCartState {
    val items = mutableListOf<AddToCartPayload>()

    /** Adds payload; the same SKU again adds to its quantity. Gives the cart's item count. */
    @Synchronized
    fun add(payload: AddToCartPayload): Int {
        val index = items.indexOfFirst { it.salePageId == payload.salePageId && it.skuId == payload.skuId }
        if (index >= 0) items[index] = items[index].copy(qty = items[index].qty + payload.qty) else items += payload
        return count()
    }

    @Synchronized
    fun count(): Int = items.sumOf { it.qty }
}

/** Adds the page's product to the cart: answers {"count"}; a payload without salePageId or skuId, or qty under 1, is refused. */
class AddToCartBridge(info: JsBridgeInfo?, private val activity: Activity, private val state: AddToCartState) : JsBridge {
    override val name = info.nameOr("addToCart")

    override suspend fun call(payload: String?): String? {
        val json = payloadJson(payload) ?: return errorAnswer("No payload.")
        if (!json.has("salePageId") || !json.has("skuId")) return errorAnswer("salePageId and skuId are needed.")
        val qty = json.optInt("qty", 1)
        if (qty < 1) return errorAnswer("qty must be at least 1.")
        val count = state.add(AddToCartPayload(json.getLong("salePageId"), json.getLong("skuId"), qty))
        return JSONObject().put("count", count).toString()
    }
}

/** The cart's added products for the page: method "count" ({"count"}) or "items" ({"items": [...]}). */
class AddToCartPlatformWrapper(private val activity: Activity, private val state: AddToCartState) : PlatformWrapper {
    override val name = "addToCart"

    override suspend fun invoke(method: String, payload: String?): String? = when (method) {
        "count" -> JSONObject().put("count", state.count()).toString()
        "items" -> JSONObject().put("items", JSONArray(synchronized(state) { state.items.toList() }.map {
            JSONObject().put("salePageId", it.salePageId).put("skuId", it.skuId).put("qty", it.qty)
        })).toString()
        else -> errorAnswer("No method $method.")
    }
}
