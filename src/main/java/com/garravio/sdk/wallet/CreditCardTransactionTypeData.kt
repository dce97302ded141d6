/*
 * Maps JSON card details for a credit-card transaction, carried as a WalletMessage. Every field
 * defaults to an empty string, so the object can be built with no arguments.
 */
package com.garravio.sdk.wallet

import app.wallet.ui.WalletMessage
import com.squareup.moshi.Json

data class CreditCardTransactionTypeData(
    @Json(name = "cardBrand")
    val cardBrand: String = "",
    @Json(name = "cardCode")
    val cardCode: String = "",
    @Json(name = "firstSix")
    val firstSix: String = "",
    @Json(name = "lastFour")
    val lastFour: String = "",
    @Json(name = "issuer")
    val issuer: String = "",
    @Json(name = "provider")
    val provider: String = ""
) : WalletMessage
