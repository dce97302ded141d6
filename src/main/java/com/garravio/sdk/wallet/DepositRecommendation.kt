/*
 * Moshi-mapped model carrying an optional deposit channel, typed as WalletCallbacks.
 */
package com.garravio.sdk.wallet

import app.wallet.ui.WalletCallbacks
import com.squareup.moshi.Json

data class DepositRecommendation(
    @Json(name = "depositChannel") val depositChannel: String? = null
) : WalletCallbacks
