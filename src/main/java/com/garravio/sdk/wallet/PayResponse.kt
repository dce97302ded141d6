/*
 * Moshi-mapped payment result that extends BaseResponse. paymentUrl, payTypeData and finishedAt
 * may be null. The other fields have no defaults, so the Kotlin adapter needs each of them present
 * in the JSON to build the object. payTypeData is typed as WalletMarker, so its concrete shape
 * depends on the adapter registered for that type.
 */
package com.garravio.sdk.wallet

import app.wallet.ui.BaseResponse
import app.wallet.ui.WalletMarker
import com.squareup.moshi.Json

data class PayResponse(
    @Json(name = "paymentUrl")
    val paymentUrl: String?,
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
    @Json(name = "redirectUrl")
    val redirectUrl: String
): BaseResponse()
