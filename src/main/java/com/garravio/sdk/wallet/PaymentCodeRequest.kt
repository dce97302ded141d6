/*
 * Moshi request body pairing a payment method id with a grant.
 */
package com.garravio.sdk.wallet

import com.squareup.moshi.Json

data class PaymentCodeRequest(
    @field:Json(name = "paymentMethodUuid") val paymentMethodUuid: String,
    @field:Json(name = "grant") val grant: GrantCode,
)
