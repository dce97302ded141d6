/*
 * Moshi-mapped response pairing a nullable transaction type with a WalletCallbacks payload under
 * key data.
 */
package com.garravio.sdk.wallet

import app.wallet.ui.BaseResponse
import app.wallet.ui.WalletCallbacks
import com.squareup.moshi.Json

data class RecommendationsData(
    @Json(name = "transactionType") val transactionType: TransactionType?,
    @Json(name = "data") val data: WalletCallbacks
) : BaseResponse()
