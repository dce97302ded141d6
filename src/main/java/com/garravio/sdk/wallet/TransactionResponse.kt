/*
 * Moshi-mapped transaction result that extends BaseResponse, so it can be used wherever a
 * BaseResponse is expected. Each property binds to the JSON key of the same name, and only
 * payTypeData, finishedAt and transactionTypeData are nullable.
 */
package com.garravio.sdk.wallet

import com.squareup.moshi.Json
import app.wallet.ui.BaseResponse
import app.wallet.ui.WalletMarker
import app.wallet.ui.WalletMessage

data class TransactionResponse(
    @Json(name = "status")
    val status: String,
    @Json(name = "tradeId")
    val tradeId: String,
    @Json(name = "amount")
    val amount: Int,
    @Json(name = "currency")
    val currency: String,
    @Json(name = "paymentMethodUuid")
    val paymentMethodUuid: String,
    @Json(name = "walletTransactionId")
    val walletTransactionId: String,
    @Json(name = "payType")
    val payType: String,
    @Json(name = "payTypeData")
    val payTypeData: WalletMarker?,
    @Json(name = "finishedAt")
    val finishedAt: String?,
    @Json(name = "channel")
    val channel: String,
    @Json(name = "transactionTypeData")
    val transactionTypeData: WalletMessage?
) : BaseResponse()
