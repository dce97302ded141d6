package com.garravio.sdk.wallet

import com.squareup.moshi.Json

/**
 * A card id that a payment method is linked to; type is a CardType name.
 */
data class PaymentConnection(
    @Json(name = "type")
    val type: String? = null,
    @Json(name = "id")
    val id: String? = null
)
