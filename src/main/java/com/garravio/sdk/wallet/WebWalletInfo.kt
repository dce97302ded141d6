/*
 * Moshi-mapped JSON with a publishable key, server type and locale, all non-null strings.
 */
package com.garravio.sdk.wallet

import com.squareup.moshi.Json

internal data class WebWalletInfo(
    @Json(name = "publishableKey")
    val publishableKey: String,
    @Json(name = "serverType")
    val serverType: String,
    @Json(name = "locale")
    val locale: String
)
