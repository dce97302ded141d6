package coupon.storechoose

import com.torlanix.data.model.ecoupon.v2.CouponAvailableLocation
import core.IdManager
import network.WebApiServiceHolder
import shop.ShopSettings

/** One coupon's stores, and its collection for the signed-in member, on the shop's web API. */
class CouponRepository(val couponId: Long) {
    val api = WebApiServiceHolder.webApiService
    val session = Session()
    val idManager = IdManager()

    suspend fun getAvailableLocations(): List<CouponAvailableLocation> =
        api.getAvailableLocations(session.shopId(), couponId).data.orEmpty()

    /** The shop and the member signed in to it. */
    class Session {
        fun shopId(): Int = ShopSettings.getShopId()
        fun accountId(): String = ShopSettings.getAccountId()
    }
}
