/*
 * Passcode data with a confirmation flag and a grant; none of the three fields has a default.
 */
package com.garravio.sdk.wallet

import com.squareup.moshi.Json

data class NewPasscodeData(
    @Json(name = "newPasscode")
    val newPasscode: String,
    @Json(name = "isConfirmation")
    val isConfirmation: Boolean,
    @Json(name = "grant")
    val grant: GrantCode,
)
