/*
 * Response holding an access token and a user. Equality, hashing and the text form use only these
 * two fields and nothing inherited from BaseResponse.
 */
package com.garravio.sdk.wallet

import app.wallet.ui.BaseResponse
import com.squareup.moshi.Json

class MultipassData : BaseResponse() {
    override fun toString(): String {
        return "MultipassData(accessToken=$accessToken, user=$user)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MultipassData) return false
        if (accessToken != other.accessToken) return false
        if (user != other.user) return false
        return true
    }

    override fun hashCode(): Int {
        // Reading an unset lateinit field throws, so hashCode and toString fail until both fields
        // are filled.
        var result = accessToken.hashCode()
        result = 31 * result + user.hashCode()
        return result
    }

    @Json(name = "accessToken")
    lateinit var accessToken: String

    @Json(name = "user")
    lateinit var user: User
}
