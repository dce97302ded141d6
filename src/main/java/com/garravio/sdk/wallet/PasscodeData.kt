/*
 * Moshi-mapped pair of a passcode string and an isConfirmation flag, both required.
 */
package com.garravio.sdk.wallet

import com.squareup.moshi.Json

data class PasscodeData(
    @Json(name = "passcode")
    val passcode: String,
    @Json(name = "isConfirmation")
    val isConfirmation: Boolean
)
