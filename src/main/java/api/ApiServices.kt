/*
 * Declares a Retrofit service for the multipass token endpoint and builds it on demand. The client
 * converts JSON with Moshi and sends the shop's account ID as a header on every request.
 */
package api

import com.squareup.moshi.Moshi
import com.torlanix.data.model.multipass.MultiPassData
import jsonadapter.JsonAdapterFactory
import okhttp3.OkHttpClient
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query
import shop.ShopSettings

/** The shop's member API, on the domain that the shop's settings name. */
interface LoginApiService {
    /**
     * Returning Response lets a caller read a non-2xx status instead of catching an exception.
     */
    @GET("webapi/member/multipass")
    suspend fun getMultiPassToken(@Query("shopId") shopId: Int, @Query("guid") guid: String, @Query("source") source: String): Response<MultiPassData>
}

object ApiServices {
    /**
     * This is a getter, not a stored value: each access builds a new Retrofit and OkHttp client
     * and reads the API domain at that moment.
     */
    val loginApiService: LoginApiService
        get() = Retrofit.Builder()
            .baseUrl(ShopSettings.getApiDomain())
            // the signed-in member, as the shop's session names them
            .client(OkHttpClient.Builder().addInterceptor { it.proceed(it.request().newBuilder().header("X-Account-Id", ShopSettings.getAccountId()).build()) }.build())
            .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().add(JsonAdapterFactory()).build()))
            .build()
            .create(LoginApiService::class.java)
}
