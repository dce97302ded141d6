/*
 * A Moshi model holding an optional name read from the JSON key name.
 */
package com.garravio.sdk.wallet

import com.squareup.moshi.Json

data class CoBrandedCardData(
    @Json(name = "name")
    val name: String? = null,
)
