/*
 * Moshi model for a grant code and an expiredAt string, both starting as null. Two instances are
 * equal when both fields match, and two nulls count as a match.
 */
package com.garravio.sdk.wallet

import com.squareup.moshi.Json

class GrantData {
    @Json(name = "code")
    val code: String? = null

    @Json(name = "expiredAt")
    val expiredAt: String? = null

    override fun toString(): String {
        return "GrantData(code=$code, expiredAt=$expiredAt)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        } else if (other !is GrantData) {
            return false
        } else {
            if (code != other.code) {
                return false
            } else return expiredAt == other.expiredAt
        }
    }

    override fun hashCode(): Int {
        // Null fields contribute 0, so an instance with both fields null hashes to 0*31+0 = 0.
        var result = if (code != null) code.hashCode() else 0
        result = result * 31 + if (expiredAt != null) expiredAt.hashCode() else 0
        return result
    }
}
