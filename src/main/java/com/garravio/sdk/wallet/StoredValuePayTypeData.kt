/*
 * Holds one stored-value payment option, read by Moshi from JSON keys of the same names. Only
 * account defaults to empty rather than null.
 */
package com.garravio.sdk.wallet

import com.squareup.moshi.Json
import app.wallet.ui.WalletMarker

data class StoredValuePayTypeData(
    @Json(name = "title")
    val title: String? = null,
    @Json(name = "imageUrl")
    val imageUrl: String? = null,
    @Json(name = "account")
    val account: String = "",
    @Json(name = "balance")
    val balance: Int? = null,
    @Json(name = "currency")
    val currency: String? = null
) : WalletMarker
