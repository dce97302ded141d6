package network

import com.squareup.moshi.Moshi
import jsonadapter.JsonAdapterFactory
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import shop.ShopSettings

/** The shop's web API service on the domain that the shop's settings name. */
object WebApiServiceHolder {
    private var service: Pair<String, WebApiService>? = null

    val webApiService: WebApiService
        @Synchronized get() {
            val domain = ShopSettings.getApiDomain()
            return service?.takeIf { it.first == domain }?.second ?: Retrofit.Builder()
                .baseUrl(domain)
                // the signed-in member, as the shop's session names them
                .client(OkHttpClient.Builder().addInterceptor { it.proceed(it.request().newBuilder().header("X-Account-Id", ShopSettings.getAccountId()).build()) }.build())
                .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().add(JsonAdapterFactory()).build()))
                .build()
                .create(WebApiService::class.java)
                .also { service = domain to it }
        }
}
