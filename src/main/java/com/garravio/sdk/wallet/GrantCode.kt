/*
 * Moshi model wrapping one string read from the "code" key. equals and hashCode use only that
 * string, so instances with the same code are interchangeable.
 */
package com.garravio.sdk.wallet

import com.squareup.moshi.Json

class GrantCode(
    @Json(name = "code")
    val code: String
) {
    override fun toString(): String {
        return "GrantCode(code=${this.code})"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        } else return if (other !is GrantCode) {
            false
        } else {
            code == other.code
        }
    }

    override fun hashCode(): Int {
        return code.hashCode()
    }
}
