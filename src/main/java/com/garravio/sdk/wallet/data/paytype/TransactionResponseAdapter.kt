/*
 * Reads a transaction record into TransactionResponse and writes it back as its toString() text.
 * Two nested blocks are parsed independently: payTypeData is chosen by the pay type and
 * transactionTypeData by the channel. Scalars default to "" or 0. Without a try block, a nested
 * failure reaches Moshi's caller.
 */
package com.garravio.sdk.wallet.data.paytype

import com.garravio.sdk.wallet.CreditCardTransactionTypeData
import com.garravio.sdk.wallet.CreditCardPayTypeData
import com.garravio.sdk.wallet.PaymentChannel
import com.garravio.sdk.wallet.PaymentMethodType
import com.garravio.sdk.wallet.StoredValuePayTypeData
import com.garravio.sdk.wallet.TransactionResponse
import com.squareup.moshi.FromJson
import com.squareup.moshi.Moshi
import com.squareup.moshi.ToJson
import jsonadapter.JsonAdapterFactory
import model.EmptyPayTypeData
import model.EmptyTransactionTypeData

class TransactionResponseAdapter {
    private val moshi = Moshi.Builder().add(JsonAdapterFactory()).build()

    @FromJson
    fun fromJson(json: Map<String, Any>): TransactionResponse {
        val status = json["status"] as? String ?: ""
        val tradeId = json["tradeId"] as? String ?: ""
        // Numbers arrive from the map as Double. The Int adapter turns 250.0 into 250 and throws
        // on a fractional amount.
        val amount = moshi.adapter(Int::class.javaObjectType).fromJsonValue(json["amount"]) ?: 0
        val currency = json["currency"] as? String ?: ""
        val paymentMethodUuid = json["paymentMethodUuid"] as? String ?: ""
        val walletTransactionId = json["walletTransactionId"] as? String ?: ""
        val payType = json["payType"] as? String ?: ""
        val payTypeData = json["payTypeData"]
        val finishedAt = json["finishedAt"] as? String ?: ""
        // This uses the same selection as the pay response: StoredValue or CreditCard data, and
        // EmptyPayTypeData for any other type or a null result.
        val parsedPayTypeData = when (PaymentMethodType.fromValue(payType)) {
            PaymentMethodType.StoredValue -> {
                moshi.adapter(StoredValuePayTypeData::class.java)
                    .fromJsonValue(payTypeData) ?: EmptyPayTypeData
            }

            PaymentMethodType.CreditCard -> {
                moshi.adapter(CreditCardPayTypeData::class.java)
                    .fromJsonValue(payTypeData) ?: EmptyPayTypeData
            }

            else -> EmptyPayTypeData
        }
        val channel = json["channel"] as? String ?: ""
        val transactionTypeData = json["transactionTypeData"]
        // The response keeps the raw channel string; the parsed value only picks the parser.
        val parsedChannel = PaymentChannel.fromValue(channel)
        // Online reads CreditCardTransactionTypeData whatever the pay type, so a StoredValue
        // transaction on the Online channel still gets a credit card transaction block. Any other
        // channel gets EmptyTransactionTypeData.
        val parsedTransactionTypeData = when {
            parsedChannel == PaymentChannel.Online -> {
                moshi.adapter(CreditCardTransactionTypeData::class.java)
                    .fromJsonValue(transactionTypeData) ?: EmptyTransactionTypeData
            }

            else -> EmptyTransactionTypeData
        }
        return TransactionResponse(
            status = status,
            tradeId = tradeId,
            amount = amount,
            currency = currency,
            paymentMethodUuid = paymentMethodUuid,
            walletTransactionId = walletTransactionId,
            payType = payType,
            payTypeData = parsedPayTypeData,
            finishedAt = finishedAt,
            channel = channel,
            transactionTypeData = parsedTransactionTypeData
        )
    }

    @ToJson
    fun toJson(transaction: TransactionResponse): String {
        return transaction.toString()
    }

}
