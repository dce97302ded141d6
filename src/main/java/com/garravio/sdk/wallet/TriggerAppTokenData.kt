/*
 * WalletAction holding the access token parsed from JSON key accessToken.
 */
package com.garravio.sdk.wallet

import com.squareup.moshi.Json
import app.wallet.ui.WalletAction

data class TriggerAppTokenData(
  @Json(name = "accessToken") var accessToken: String,
) : WalletAction
