/*
 * Moshi-mapped payment request that links a grant, trade and payment method with an amount and
 * currency. instalment is nullable, so a payment without instalments can be sent as null.
 */
package com.garravio.sdk.wallet

import com.squareup.moshi.Json

data class PayRequestData(
    @Json(name = "grant")
    val grant: GrantCode,
    @Json(name = "tradeId")
    val tradeId: String,
    @Json(name = "paymentMethodUuid")
    val paymentMethodUuid: String,
    @Json(name = "amount")
    val amount: Int,
    @Json(name = "currency")
    val currency: String,
    @Json(name = "instalment")
    val instalment: Int?,
)
