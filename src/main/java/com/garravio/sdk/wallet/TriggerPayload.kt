/*
 * Moshi event body: an event type with an optional WalletAction as data.
 */
package com.garravio.sdk.wallet

import app.wallet.ui.WalletAction
import com.squareup.moshi.Json

data class TriggerPayload(
        @field:Json(name = "eventType") val eventType: String,
        @field:Json(name = "data") val data: WalletAction?,
)
