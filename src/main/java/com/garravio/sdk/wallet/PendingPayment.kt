/*
 * Base response for a pending trade: amount, currency, expiry string, status and trade id, plus an
 * app link and a redirect URL, which are the only nullable fields.
 */
package com.garravio.sdk.wallet

import app.wallet.ui.BaseResponse
import com.squareup.moshi.Json

data class PendingPayment(
    @Json(name = "amount")
    val amount: Int = 0,
    @Json(name = "currency")
    val currency: String = "",
    @Json(name = "expiredAt")
    val expiredAt: String = "",
    @Json(name = "status")
    val status: String = "",
    @Json(name = "tradeId")
    val tradeId: String = "",
    @Json(name = "appLink")
    val appLink: String? = null,
    @Json(name = "redirectUrl")
    val redirectUrl: String? = null
) : BaseResponse()
