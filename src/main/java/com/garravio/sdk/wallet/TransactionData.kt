/*
 * A Moshi response model with an optional transaction code and an optional expiry string, built on
 * BaseResponse.
 */
package com.garravio.sdk.wallet

import app.wallet.ui.BaseResponse
import com.squareup.moshi.Json

data class TransactionData(
    @Json(name = "transactionCode")
    val transactionCode: String? = null,
    @Json(name = "expiredAt")
    val expiredAt: String? = null
) : BaseResponse()
