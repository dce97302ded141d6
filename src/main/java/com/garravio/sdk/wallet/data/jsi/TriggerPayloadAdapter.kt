/*
 * Reads a trigger event object into TriggerPayload and writes a payload back as its toString()
 * text. The type of the payload's data is chosen from the event type through
 * WalletAction.fromValue.
 */
package com.garravio.sdk.wallet.data.jsi

import com.squareup.moshi.FromJson
import com.squareup.moshi.Moshi
import com.squareup.moshi.ToJson
import jsonadapter.JsonAdapterFactory

class TriggerPayloadAdapter {

    private val moshi = Moshi.Builder().add(JsonAdapterFactory()).build()

    @FromJson
    fun fromJson(json: Map<String, Any>): com.garravio.sdk.wallet.TriggerPayload {
        return try {
            val eventType = json["eventType"] as? String ?: ""
            val data = json["data"]
            // eventType is kept as the raw string. Only UpdateToken and CloseWallet have their
            // data parsed, and a null parse result passes through as null data.
            when (com.garravio.sdk.wallet.WalletAction.fromValue(eventType)) {

                com.garravio.sdk.wallet.WalletAction.UpdateToken -> {
                    com.garravio.sdk.wallet.TriggerPayload(
                        eventType,
                        moshi.adapter(com.garravio.sdk.wallet.TriggerAppTokenData::class.java)
                            .fromJsonValue(data)
                    )
                }

                com.garravio.sdk.wallet.WalletAction.CloseWallet -> {
                    com.garravio.sdk.wallet.TriggerPayload(
                        eventType,
                        moshi.adapter(com.garravio.sdk.wallet.TriggerAppCloseData::class.java)
                            .fromJsonValue(data)
                    )
                }

                else -> com.garravio.sdk.wallet.TriggerPayload(eventType, null)
            }
        } catch (e: Exception) {
            // Any exception during the nested parse yields a payload with an empty eventType and
            // no data.
            com.garravio.sdk.wallet.TriggerPayload(eventType = "", data = null)
        }
    }

    @ToJson
    fun toJson(bundleData: com.garravio.sdk.wallet.TriggerPayload): String {
        return bundleData.toString()
    }
}
