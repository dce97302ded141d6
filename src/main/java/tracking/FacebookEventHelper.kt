package tracking

import org.json.JSONArray
import org.json.JSONObject

/** The fields of Facebook App Events' content events. */
object FacebookEventHelper {
    const val CONTENT_TYPE = "product"

    /** fb_content: [{"id": ..., "quantity": ..., "item_price": ...}]. */
    fun buildContent(salePageId: Int, quantity: Int, price: Double): String =
        JSONArray().put(JSONObject().put("id", salePageId.toString()).put("quantity", quantity).put("item_price", price)).toString()
}
