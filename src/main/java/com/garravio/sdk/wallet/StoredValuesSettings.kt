/*
 * Deposit settings from JSON: upper, lower and total limits as Ints starting at 0, an optional
 * list of Int options and an optional currency string. equals compares all five fields in
 * declaration order, and hashCode covers the same five.
 */
package com.garravio.sdk.wallet

import com.squareup.moshi.Json

class StoredValuesSettings {
    @Json(name = "depositUpperLimit")
    var depositUpperLimit = 0

    @Json(name = "depositLowerLimit")
    var depositLowerLimit = 0

    @Json(name = "depositTotalLimit")
    var depositTotalLimit = 0

    @Json(name = "depositOptions")
    var depositOptions: List<Int>? = null

    @Json(name = "currency")
    var currency: String? = null

    /**
     * Fields are mixed in declaration order with multiplier 31. Null depositOptions or currency
     * add 0.
     */
    override fun hashCode(): Int {
        // Integer.hashCode returns the int itself. Limits 100, 10 and 500 give
        // ((100*31)+10)*31+500 = 96910 before the list and currency are mixed in.
        var result = Integer.hashCode(depositUpperLimit)
        result = result * 31 + Integer.hashCode(depositLowerLimit)
        result = result * 31 + Integer.hashCode(depositTotalLimit)
        // A null list goes through Kotlin's nullable hashCode extension and yields 0. A non-null
        // list hashes its elements in order, so [10, 20] and [20, 10] usually differ.
        result = result * 31 + depositOptions.hashCode()
        return result * 31 + (currency?.hashCode() ?: 0)
    }

    override fun toString(): String {
        return "StoredValuesSettings(depositUpperLimit=$depositUpperLimit, depositLowerLimit=$depositLowerLimit, depositTotalLimit=$depositTotalLimit, depositOptions=$depositOptions, currency=$currency)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        } else if (other !is StoredValuesSettings) {
            return false
        } else {
            if (depositUpperLimit != other.depositUpperLimit) {
                return false
            } else if (depositLowerLimit != other.depositLowerLimit) {
                return false
            } else if (depositTotalLimit != other.depositTotalLimit) {
                return false
            } else if (depositOptions != other.depositOptions) {
                return false
            } else return currency == other.currency
        }
    }
}
