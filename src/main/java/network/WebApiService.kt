package network

import com.torlanix.data.model.ecoupon.v2.CollectCouponResponse
import com.torlanix.data.model.brivanor.LineResult
import com.torlanix.data.model.brivanor.MemberLineBinding
import com.torlanix.data.model.brivanor.MemberLocationTradesSummaryRoot
import com.torlanix.data.model.brivanor.VipMemberInfoRoot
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

    /** The signed-in member with their member card. */
    @GET("webapi/vipmember/info")
    suspend fun getVipMemberInfo(@Query("shopId") shopId: Int): Response<VipMemberInfoRoot>

    /** Whether the member's LINE account is bound, for the brand. */
    @GET("webapi/vipmember/linebinding")
    suspend fun getIsLineBinding(@Query("brandId") brandId: Int, @Query("memberId") memberId: Long): Response<MemberLineBinding>

    /** The signed-in member's trades at the shop's stores, summed up. */
    @GET("webapi/vipmember/tradessummary")
    suspend fun getMemberLocationTradesSummary(@Query("shopId") shopId: Int): Response<MemberLocationTradesSummaryRoot>

    /** Signs the member in with a LINE access token. */
    @FormUrlEncoded
    @POST("webapi/member/line/login")
    suspend fun loginWithLineToken(@Field("shopId") shopId: Int, @Field("accessToken") accessToken: String): Response<LineResult>

    /** Binds the LINE account of the access token to the member's card. */
    @FormUrlEncoded
    @POST("webapi/vipmember/line/bind")
    suspend fun bindLine(
        @Field("shopId") shopId: Int,
        @Field("vipShopMemberCardId") vipShopMemberCardId: Long,
        @Field("accessToken") accessToken: String,
        @Field("appVersion") appVersion: String,
    ): Response<LineResult>
}
