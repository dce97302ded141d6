/*
 * Moshi-mapped login response with a non-null multipass token and verified flag.
 */
package com.garravio.sdk.wallet

import app.wallet.ui.BaseResponse
import com.squareup.moshi.Json

data class LoginData(
    @Json(name = "multipassToken") val multipassToken: String,
    @Json(name = "verified") val verified: Boolean
) : BaseResponse()
