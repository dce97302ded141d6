/*
 * Settings model read from JSON: an optional list of ExtraCardBindProvider and an optional list of
 * bank strings for instalments. Both are mutable and start as null. equals compares both lists
 * with ==, so null matches only null and non-null lists must match element by element in order.
 */
package com.garravio.sdk.wallet

import com.squareup.moshi.Json

class PaymentMethodSetting {
    @Json(name = "extraCardBindProviders")
    var extraCardBindProviders: List<ExtraCardBindProvider>? = null

    @Json(name = "instalmentSupportedBanks")
    var instalmentSupportedBanks: List<String>? = null

    override fun toString(): String {
        return "PaymentMethodSetting(extraCardBindProviders=$extraCardBindProviders, instalmentSupportedBanks=$instalmentSupportedBanks)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        } else if (other !is PaymentMethodSetting) {
            return false
        } else {
            if (extraCardBindProviders != other.extraCardBindProviders) {
                return false
            } else return instalmentSupportedBanks == other.instalmentSupportedBanks
        }
    }

    override fun hashCode(): Int {
        // A list that was never set adds 0, as equality treats two null lists as equal.
        var result = extraCardBindProviders.hashCode()
        // For example, both lists null give 0, and an empty provider list with null banks gives
        // 1*31+0 = 31, because an empty list hashes to 1.
        result = result * 31 + instalmentSupportedBanks.hashCode()
        return result
    }
}
