/*
 * A Moshi model with a mutable event type string under the JSON key eventType.
 */
package com.garravio.sdk.wallet

import com.squareup.moshi.Json

data class InfoPayload(
    @Json(name = "eventType")
    var eventType: String
)
