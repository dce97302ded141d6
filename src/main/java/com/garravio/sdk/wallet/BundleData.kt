/*
 * Holds one bundle entry read from JSON with Moshi: a type string, a value string and a
 * BundlePayload. equals compares the three fields in declaration order, and hashCode mixes the
 * same three with multiplier 31, so equal instances hash alike.
 */
package com.garravio.sdk.wallet

import com.squareup.moshi.Json
import wallet.BundlePayload

class BundleData(
    @Json(name = "type")
    val type: String,
    @Json(name = "value")
    val value: String,
    @Json(name = "data")
    val data: BundlePayload
) {
    override fun toString(): String {
        return "BundleData(type=${this.type}, value=${this.value}, data=${this.data})"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        } else if (other !is BundleData) {
            return false
        } else {
            if (type != other.type) {
                return false
            } else if (value != other.value) {
                return false
            } else return data == other.data
        }
    }

    override fun hashCode(): Int {
        var result = type.hashCode()
        result = result * 31 + value.hashCode()
        // The final term depends on the concrete BundlePayload's own hashCode, such as
        // MembershipCardBundleData's.
        result = result * 31 + data.hashCode()
        return result
    }
}
