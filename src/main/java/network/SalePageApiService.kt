/*
 * Declares the product page's Retrofit calls and hands out one instance of them through the
 * salePageApiService extension on WebApiServiceHolder. SalePageApiServiceCache builds that
 * instance on first use, and again whenever ShopSettings.getApiDomain() returns a different
 * domain, so a domain switch applies on the next access. Responses are parsed by Moshi with
 * JsonAdapterFactory, and unlike WebApiServiceHolder's own service, no X-Account-Id header is
 * added.
 */
package network

import com.squareup.moshi.Moshi
import jsonadapter.JsonAdapterFactory
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import shop.ShopSettings

/** The product page's calls to the shop's web API: sale page, stock, back-in-stock and cart. */
interface SalePageApiService {

    @GET("webapi/salepage/v2/get")
    suspend fun getSalePage(@Query("shopId") shopId: Int, @Query("salePageId") salePageIdOrCode: String): com.torlanix.data.model.salepagev2info.SalePageResponse

    @GET("webapi/salepage/v2/nearbystocks")
    suspend fun getNearbyStocks(@Query("shopId") shopId: Int, @Query("salePageId") salePageId: Int): backinstock.StockResponse

    @GET("webapi/backinstock/list")
    suspend fun getBackInStockSkuIds(@Query("shopId") shopId: Int, @Query("memberCode") memberCode: String, @Query("salePageId") salePageId: String): backinstock.SkuIdsResponse

    @FormUrlEncoded
    @POST("webapi/backinstock/subscribe")
    suspend fun subscribeBackInStock(@Field("shopId") shopId: Int, @Field("memberCode") memberCode: String, @Field("salePageId") salePageId: String, @Field("skuId") skuId: String, @Field("subscribe") subscribe: Boolean): backinstock.SkuIdsResponse

    @FormUrlEncoded
    @POST("webapi/cart/add")
    suspend fun addToCart(@Field("shopId") shopId: Int, @Field("cartOwner") cartOwner: String, @Field("salePageId") salePageId: String, @Field("skuId") skuId: String, @Field("qty") qty: Int): cart.CartResponse
}

/** The product page's calls on the shop's web API, on the domain that the shop's settings name. */
val WebApiServiceHolder.salePageApiService: SalePageApiService
    get() = SalePageApiServiceCache.get()

private object SalePageApiServiceCache {
    // The last built service paired with the domain it was built for, null until first use.
    private var service: Pair<String, SalePageApiService>? = null

    @Synchronized
    fun get(): SalePageApiService {
        val domain = ShopSettings.getApiDomain()
        // The cached service is reused only while its domain equals the current one. After a
        // switch from domain A to B, the next call builds a B service and replaces the pair.
        return service?.takeIf { it.first == domain }?.second ?: Retrofit.Builder()
            .baseUrl(domain)
            .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().add(JsonAdapterFactory()).build()))
            .build()
            .create(SalePageApiService::class.java)
            .also { service = domain to it }
    }
}
