/*
 * Moshi model pairing a type string with a payment method uuid, both required constructor
 * arguments. Equality needs both to match, and hashCode combines them in that order.
 */
package com.garravio.sdk.wallet

import com.squareup.moshi.Json

class WebCreditCardPageInfo(
    @Json(name = "type")
    val type: String,
    @Json(name = "paymentMethodUuid")
    val paymentMethodUuid: String
) {
    override fun toString(): String {
        return "WebCreditCardPageInfo(type=${this.type}, paymentMethodUuid=${this.paymentMethodUuid})"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        } else if (other !is WebCreditCardPageInfo) {
            return false
        } else {
            if (type != other.type) {
                return false
            } else return paymentMethodUuid == other.paymentMethodUuid
        }
    }

    override fun hashCode(): Int {
        var result = type.hashCode()
        // Order matters. Field hashes 1 and 2 give 1*31+2 = 33, while 2 and 1 give 2*31+1 = 63.
        result = result * 31 + paymentMethodUuid.hashCode()
        return result
    }
}
