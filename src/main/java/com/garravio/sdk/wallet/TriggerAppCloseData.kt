/*
 * Moshi-mapped WalletAction carrying a result code that stays mutable after parsing.
 */
package com.garravio.sdk.wallet

import app.wallet.ui.WalletAction
import com.squareup.moshi.Json

data class TriggerAppCloseData(
    @Json(name = "resultCode") var resultCode: String
) : WalletAction
