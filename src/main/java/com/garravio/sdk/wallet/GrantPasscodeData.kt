/*
 * Moshi-mapped JSON body carrying a single passcode string.
 */
package com.garravio.sdk.wallet

import com.squareup.moshi.Json

data class GrantPasscodeData(
    @Json(name = "passcode")
    val passcode: String
)
