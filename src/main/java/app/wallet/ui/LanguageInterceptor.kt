/*
 * OkHttp interceptor that adds a lang query parameter carrying the configured language to each
 * request URL, and adds the publishable key under the N1-PUBLISHABLE-KEY header before passing the
 * request on down the chain.
 */
package app.wallet.ui

import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Response

internal class LanguageInterceptor(private val publishableKey: String, private val language: String) :
    Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val oldUrl: HttpUrl = originalRequest.url

        // add new language to existing query parameters
        val urlBuilder = oldUrl.newBuilder()
        // If the URL already has a lang parameter in any letter case, that parameter is kept and
        // the configured language is not added.
        var toSkip: Boolean = false
        for (s in oldUrl.queryParameterNames) {
            if (s.equals("lang", ignoreCase = true)) {
                toSkip = true
                break
            }
        }
        if (!toSkip) {
            urlBuilder.addQueryParameter("lang", language)
        }

        // add publishable key to existing headers
        val request = originalRequest
            .newBuilder()
            .addHeader("N1-PUBLISHABLE-KEY", publishableKey)
            .url(urlBuilder.build())
            .build()
        return chain.proceed(request)
    }
}
