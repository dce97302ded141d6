package network

import com.torlanix.data.model.ecoupon.v2.CollectCouponResponse
import com.torlanix.data.model.ecoupon.v2.CouponLocationsResponse
import com.torlanix.data.model.shoppingcart.PaymentInfoResponse
import retrofit2.Response
import switchcard.MemberCardsResponse
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** The shop's web API. */
interface WebApiService {

    @GET("webapi/ecoupon/v2/locations")
    suspend fun getAvailableLocations(@Query("shopId") shopId: Int, @Query("couponId") couponId: Long): CouponLocationsResponse

    @FormUrlEncoded
    @POST("webapi/ecoupon/v2/collect")
    suspend fun collectAssignLocationCoupon(
        @Field("shopId") shopId: Int,
        @Field("couponId") couponId: Long,
        @Field("locationCode") locationCode: String,
        @Field("guid") guid: String,
        @Field("accountId") accountId: String,
    ): CollectCouponResponse

    /** The shop's payment info for an offline payment type (payment.OfflinePaymentType's value). */
    @GET("webapi/payment/info")
    suspend fun getPaymentInfo(@Query("shopId") shopId: String, @Query("paymentType") paymentType: String): Response<PaymentInfoResponse>

    /** The member's cards, the one in use marked. */
    @GET("webapi/membercard/list")
    suspend fun getMemberCards(@Query("shopId") shopId: Int, @Query("accountId") accountId: String): MemberCardsResponse

    /** Makes the member's card of that code the one in use; answers with the member's cards. */
    @FormUrlEncoded
    @POST("webapi/membercard/select")
    suspend fun selectMemberCard(@Field("shopId") shopId: Int, @Field("accountId") accountId: String, @Field("cardCode") cardCode: String): MemberCardsResponse
}
