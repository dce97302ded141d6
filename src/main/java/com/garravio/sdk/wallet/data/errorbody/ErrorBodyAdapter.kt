/*
 * Reads an error response object into ErrorBody and writes an ErrorBody back out as its toString()
 * text. The typed data block is picked up only for passcode errors, and a private Moshi instance
 * does that nested parse.
 */
package com.garravio.sdk.wallet.data.errorbody

import com.squareup.moshi.FromJson
import com.squareup.moshi.Moshi
import com.squareup.moshi.ToJson
import jsonadapter.JsonAdapterFactory
import model.EmptyErrorData

class ErrorBodyAdapter {

    private val moshi = Moshi.Builder().add(JsonAdapterFactory()).build()

    @FromJson
    fun fromJson(json: Map<String, Any>): com.garravio.sdk.wallet.ErrorBody {
        return try {
            val errorCode = json["errorCode"] as? String ?: ""
            val message = json["message"] as? String ?: ""
            val details = json["data"]
            // Only the two passcode codes parse "data" into PasscodeEnterErrorData. Every other
            // code, including an empty one, gets EmptyErrorData.
            when {
                errorCode == "UserPasscodeIncorrect"
                        || errorCode == "PasscodeRestricted" -> {
                    com.garravio.sdk.wallet.ErrorBody(
                        errorCode = errorCode,
                        message = message,
                        data = moshi.adapter(
                            com.garravio.sdk.wallet.PasscodeEnterErrorData::class.java
                        ).fromJsonValue(details) ?: EmptyErrorData
                    )
                }

                else -> com.garravio.sdk.wallet.ErrorBody(
                    errorCode = errorCode,
                    message = message,
                    data = EmptyErrorData
                )
            }
        } catch (e: Exception) {
            // A parse failure is reported as SystemError with an empty message, and data is left
            // to the constructor default.
            com.garravio.sdk.wallet.ErrorBody(
                errorCode = com.garravio.sdk.wallet.WalletResultCode.SystemError.name,
                message = ""
            )
        }
    }

    /**
     * Moshi writes the returned String as a JSON string, not as an object.
     */
    @ToJson
    fun toJson(errorBody: com.garravio.sdk.wallet.ErrorBody): String {
        return errorBody.toString()
    }
}
