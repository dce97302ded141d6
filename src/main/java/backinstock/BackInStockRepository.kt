package backinstock

import core.IdManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import network.WebApiServiceHolder
import network.salePageApiService

/** The member's back-in-stock notices (SKU ids they asked to hear about), kept by the shop's web API. */
object BackInStockRepository {
    /** The SKU ids of the page that the member is subscribed to; none for a guest or on a failure. */
    suspend fun getSubscribedSkuIds(memberCode: String, salePageId: String): List<String> {
        if (memberCode.isEmpty()) return emptyList()
        return withContext(Dispatchers.IO) {
            runCatching { WebApiServiceHolder.salePageApiService.getBackInStockSkuIds(IdManager().shopId, memberCode, salePageId).data }
                .getOrNull().orEmpty()
        }
    }

    /** Subscribes to (or cancels) the SKU's notice; the SKU ids subscribed after, or null with the server's message. */
    suspend fun setSubscribed(memberCode: String, salePageId: String, skuId: String, subscribe: Boolean): SkuIdsResponse =
        withContext(Dispatchers.IO) {
            runCatching { WebApiServiceHolder.salePageApiService.subscribeBackInStock(IdManager().shopId, memberCode, salePageId, skuId, subscribe) }
                .getOrElse { SkuIdsResponse(message = it.message) }
        }
}

class SkuIdsResponse(val returnCode: String? = null, val message: String? = null, val data: List<String>? = null)

/** A store's stock of the sale page. */
class StoreStock(val locationName: String = "", val address: String = "", val qty: Int = 0)

class StockResponse(val returnCode: String? = null, val message: String? = null, val data: List<StoreStock>? = null)
