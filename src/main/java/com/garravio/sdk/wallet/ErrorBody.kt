/*
 * Moshi-mapped error payload with a code and a message; data defaults to WalletMarkerN.
 */
package com.garravio.sdk.wallet

import app.wallet.ui.WalletMarkerN
import app.wallet.ui.WalletTag
import com.squareup.moshi.Json

public data class ErrorBody(
    @Json(name = "errorCode")
    val errorCode: String,
    @Json(name = "message")
    val message: String,
    @Json(name = "data")
    val data: WalletTag = WalletMarkerN
)
