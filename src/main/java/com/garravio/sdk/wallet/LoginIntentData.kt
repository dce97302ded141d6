/*
 * Moshi response model with three optional strings, each null when its JSON key is missing.
 */
package com.garravio.sdk.wallet

import app.wallet.ui.BaseResponse
import com.squareup.moshi.Json

data class LoginIntentData(
    @Json(name = "loginIntentId")
    val loginIntentId: String? = null,
    @Json(name = "multipassToken")
    val multipassToken: String? = null,
    @Json(name = "displayCellphone")
    val displayCellphone: String? = null
) : BaseResponse()
