/*
 * Response carrying a payment redirect URL. Equality, hash and text form use that URL alone.
 * Reading redirectUrl before it is set throws, which also makes hashCode and toString throw.
 */
package com.garravio.sdk.wallet

import app.wallet.ui.BaseResponse
import com.squareup.moshi.Json

class PaymentResponse : BaseResponse() {
    override fun toString(): String {
        return "PaymentResponse(redirectUrl=$redirectUrl)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PaymentResponse) return false
        if (redirectUrl != other.redirectUrl) return false
        return true
    }

    override fun hashCode(): Int {
        return redirectUrl.hashCode()
    }

    @Json(name = "redirectUrl")
    lateinit var redirectUrl: String
}
