/*
 * Carries a payType string from JSON under the WalletCallbacks type. Equality and hashing depend
 * on payType alone.
 */
package com.garravio.sdk.wallet

import com.squareup.moshi.Json
import app.wallet.ui.WalletCallbacks

class PaymentRecommendation : WalletCallbacks {
    @Json(name = "payType")
    val payType: String? = null

    override fun toString(): String {
        return "PaymentRecommendation(payType=$payType)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        } else return if (other !is PaymentRecommendation) {
            false
        } else {
            payType == other.payType
        }
    }

    override fun hashCode(): Int {
        // A null payType hashes to 0, consistent with equals, which treats two nulls as equal.
        return payType?.hashCode() ?: 0
    }
}
