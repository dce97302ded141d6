/*
 * Moshi model holding an access token and a user uuid, both required. equals and hashCode use both
 * fields, token first.
 */
package com.garravio.sdk.wallet

import com.squareup.moshi.Json

class WebUserInfo(
    @Json(name = "accessToken")
    val accessToken: String,
    @Json(name = "uuid")
    val uuid: String
) {
    override fun toString(): String {
        return "WebUserInfo(accessToken=${this.accessToken}, uuid=${this.uuid})"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        } else if (other !is WebUserInfo) {
            return false
        } else {
            if (accessToken != other.accessToken) {
                return false
            } else return uuid == other.uuid
        }
    }

    override fun hashCode(): Int {
        var result = accessToken.hashCode()
        // The result is the token's hash times 31 plus the uuid's hash.
        result = result * 31 + uuid.hashCode()
        return result
    }
}
