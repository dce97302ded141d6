/*
 * A Moshi request body naming the channel to send a verification through.
 */
package com.garravio.sdk.wallet

import com.squareup.moshi.Json

data class VerificationRequest(
    @Json(name = "channel")
    val channel: String
)
