package app.wallet.ui

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * Holds the wallet server's Retrofit service. domain is the base URL and must end with "/"; every
 * request carries the publishable key and the language (LanguageInterceptor), and JSON goes through
 * the wallet's Moshi.
 */
class WalletApi(domain: String, publishKey: String, locale: String) {
    private val service = Retrofit.Builder()
        .baseUrl(domain)
        .client(OkHttpClient.Builder().addInterceptor(LanguageInterceptor(publishKey, locale)).build())
        .addConverterFactory(MoshiConverterFactory.create(WalletJson.moshi))
        .build()
        .create(com.garravio.sdk.wallet.WalletApi::class.java)

    fun service(): com.garravio.sdk.wallet.WalletApi = service
}
