/*
 * Moshi-mapped credit card details for a wallet payment type: brand, code, first six and last four
 * digits, issuer, provider, instalment eligibility and optional co-branded data.
 */
package com.garravio.sdk.wallet

import app.wallet.ui.WalletMarker
import com.squareup.moshi.Json

/**
 * Every parameter has a default, so the class can be built with no arguments; coBrandedCardData is
 * the only nullable field.
 */
data class CreditCardPayTypeData(
    @Json(name = "cardBrand")
    val cardBrand: String = "",
    @Json(name = "cardCode")
    val cardCode: String = "",
    @Json(name = "firstSix")
    val firstSix: String = "",
    @Json(name = "lastFour")
    val lastFour: String = "",
    @Json(name = "issuerBankCode")
    val issuerBankCode: String = "",
    @Json(name = "issuer")
    val issuer: String = "",
    @Json(name = "provider")
    val provider: String = "",
    @Json(name = "canApplyForInstalmentPlan")
    val canApplyForInstalmentPlan: Boolean = false,
    @Json(name = "coBrandedCardData")
    val coBrandedCardData: CoBrandedCardData? = null
) : WalletMarker
