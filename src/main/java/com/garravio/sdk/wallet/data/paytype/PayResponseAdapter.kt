/*
 * Reads a payment response object into PayResponse and writes it back as its toString() text. Each
 * scalar field is read from the map with a default of an empty string or zero. payTypeData is
 * parsed into the class chosen by payType through PaymentMethodType.fromValue. There is no try
 * block here, so a failure in a nested parse reaches Moshi's caller.
 */
package com.garravio.sdk.wallet.data.paytype

import com.squareup.moshi.FromJson
import com.squareup.moshi.Moshi
import com.squareup.moshi.ToJson
import jsonadapter.JsonAdapterFactory
import model.EmptyPayTypeData

class PayResponseAdapter {

    private val moshi = Moshi.Builder().add(JsonAdapterFactory()).build()

    @FromJson
    fun fromJson(json: Map<String, Any>): com.garravio.sdk.wallet.PayResponse {
        // Only paymentUrl stays null when it is absent or not a string. The other string fields
        // default to "".
        val paymentUrl = json["paymentUrl"] as? String
        val status = json["status"] as? String ?: ""
        val tradeId = json["tradeId"] as? String ?: ""
        // Moshi reads JSON numbers into the map as Double, so the Int adapter does the conversion:
        // 1500.0 becomes 1500, while a fractional value such as 12.5 throws.
        val amount = moshi.adapter(Int::class.javaObjectType).fromJsonValue(json["amount"]) ?: 0
        val currency = json["currency"] as? String ?: ""
        val paymentMethodUuid = json["paymentMethodUuid"] as? String ?: ""
        val walletTransactionId = json["walletTransactionId"] as? String ?: ""
        val payType = json["payType"] as? String ?: ""
        val payTypeData = json["payTypeData"]
        val finishedAt = json["finishedAt"] as? String ?: ""
        val redirectUrl = json["redirectUrl"] as? String ?: ""

        val parsedPayTypeData =
            when (com.garravio.sdk.wallet.PaymentMethodType.fromValue(payType)) {
                com.garravio.sdk.wallet.PaymentMethodType.StoredValue -> {
                    moshi.adapter(com.garravio.sdk.wallet.StoredValuePayTypeData::class.java)
                        .fromJsonValue(payTypeData) ?: EmptyPayTypeData
                }

                com.garravio.sdk.wallet.PaymentMethodType.CreditCard -> {
                    moshi.adapter(com.garravio.sdk.wallet.CreditCardPayTypeData::class.java)
                        .fromJsonValue(payTypeData) ?: EmptyPayTypeData
                }

                else -> EmptyPayTypeData
            }
        return com.garravio.sdk.wallet.PayResponse(
            paymentUrl = paymentUrl,
            status = status,
            tradeId = tradeId,
            amount = amount,
            currency = currency,
            paymentMethodUuid = paymentMethodUuid,
            walletTransactionId = walletTransactionId,
            payType = payType,
            payTypeData = parsedPayTypeData,
            finishedAt = finishedAt,
            redirectUrl = redirectUrl,
        )
    }

    @ToJson
    fun toJson(payResponse: com.garravio.sdk.wallet.PayResponse): String {
        return payResponse.toString()
    }
}
