/*
 * A Moshi model that maps the JSON key app to the appUrl property.
 */
package com.garravio.sdk.wallet

import com.squareup.moshi.Json

data class WalletIcon(
     @Json(name = "app")
    val appUrl: String = ""
)
