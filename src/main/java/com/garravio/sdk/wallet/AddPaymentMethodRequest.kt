package com.garravio.sdk.wallet

import com.squareup.moshi.Json

internal data class AddPaymentMethodRequest(
    @field:Json(name = "payType") val payType: String,
    @field:Json(name = "card") val card: CreditCardPaymentData,
) {
    /**
     * Prints as "PaymentData". The card part relies on its own toString.
     */
    override fun toString(): String = "PaymentData(payType=$payType, card=$card)"
}
