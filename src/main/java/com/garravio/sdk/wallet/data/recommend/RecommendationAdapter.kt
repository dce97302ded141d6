/*
 * Turns a JSON map into RecommendationsData. It reads transactionType without regard to case,
 * picks the payload class for that type, and decodes the data field with its own Moshi instance.
 * An unknown type or a null payload leaves WalletMarkerIc.instance as the data. Any exception
 * thrown while decoding is caught and yields a result with a null type and that same marker.
 */
package com.garravio.sdk.wallet.data.recommend

import com.garravio.sdk.wallet.DepositRecommendation
import com.garravio.sdk.wallet.PaymentRecommendation
import com.garravio.sdk.wallet.RecommendationsData
import com.garravio.sdk.wallet.TransactionType
import com.squareup.moshi.FromJson
import com.squareup.moshi.Moshi
import com.squareup.moshi.ToJson
import app.wallet.ui.WalletMarkerIc
import jsonadapter.JsonAdapterFactory

internal class RecommendationAdapter {
    private val moshi: Moshi = Moshi.Builder()
        .add(JsonAdapterFactory())
        .build()

    @FromJson
    fun fromJson(json: Map<String, Any>): RecommendationsData {
        return try {
            // orEmpty turns a missing or non-string value into an empty string. find then gives
            // null unless an entry name matches while ignoring case, so "payment" resolves to
            // Payment.
            val transactionType = (json["transactionType"] as? String).orEmpty().let { type ->
                TransactionType.entries.find { it.name.equals(type, true) }
            }

            // Unknown types and unparsable payloads fall back to the marker instance
            val recommendation =
                when (transactionType) {
                    TransactionType.Payment ->
                        moshi.adapter(PaymentRecommendation::class.java).fromJsonValue(json["data"])
                    TransactionType.Deposit ->
                        moshi.adapter(DepositRecommendation::class.java).fromJsonValue(json["data"])
                    else -> null

                } ?: WalletMarkerIc.instance


            RecommendationsData(transactionType = transactionType, data = recommendation)
        } catch (e: Exception) {
            // Even a type that was already parsed is dropped here, so callers see a null type
            // whenever decoding threw.
            RecommendationsData(transactionType = null, data = WalletMarkerIc.instance)
        }
    }

    @ToJson
    fun toJson(data: RecommendationsData): String {
        return data.toString()
    }
}
