/*
 * Moshi model whose single payType string has no default, so it must always be supplied.
 */
package com.garravio.sdk.wallet

import com.squareup.moshi.Json

data class PayTypeRequest(
    @Json(name = "payType")
    val payType: String
)
