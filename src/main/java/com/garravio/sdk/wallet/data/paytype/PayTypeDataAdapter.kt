/*
 * Reads one payment method object into PaymentMethod, including its typed payTypeData and its list
 * of connections, and writes it back as its toString() text. Field values with the wrong JSON type
 * fall back to defaults. Any exception returns a default-constructed PaymentMethod.
 */
package com.garravio.sdk.wallet.data.paytype

import com.squareup.moshi.FromJson
import com.squareup.moshi.Moshi
import com.squareup.moshi.ToJson
import com.squareup.moshi.Types
import jsonadapter.JsonAdapterFactory
import model.EmptyPayTypeData

class PayTypeDataAdapter {

    private val moshi = Moshi.Builder().add(JsonAdapterFactory()).build()

    /**
     * The list element type needs a parameterized Type, so this adapter is built once per adapter
     * instance and reused on every fromJson call.
     */
    private val connectionsAdapter =
        moshi.adapter<List<com.garravio.sdk.wallet.PaymentConnection>>(
            Types.newParameterizedType(
                List::class.java,
                com.garravio.sdk.wallet.PaymentConnection::class.java
            )
        )

    @FromJson
    fun fromJson(json: Map<String, Any>): com.garravio.sdk.wallet.PaymentMethod {
        return try {
            val uuid = json["uuid"] as? String ?: ""
            val payType = json["payType"] as? String ?: ""
            val payTypeData = json["payTypeData"]
            // Only a JSON boolean counts here; a string such as "true" falls back to false.
            val isDefault = json["isDefault"] as? Boolean ?: false
            val isExpired = json["isExpired"] as? Boolean ?: false
            val bundledUtcDateTime = json["bundledUtcDateTime"] as? String ?: ""
            // StoredValue and CreditCard each get their own data class. A null parse result, or
            // any other pay type, becomes EmptyPayTypeData.
            val payTypeDetail =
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
            // A null result gives an empty list. A malformed entry throws, which drops the whole
            // method to the defaults in the catch block.
            val connections = connectionsAdapter.fromJsonValue(json["connections"]) ?: emptyList()
            com.garravio.sdk.wallet.PaymentMethod(
                uuid = uuid,
                payType = payType,
                payTypeData = payTypeDetail,
                isDefault = isDefault,
                isExpired = isExpired,
                bundledUtcDateTime = bundledUtcDateTime,
                connections = connections
            )
        } catch (e: Exception) {
            com.garravio.sdk.wallet.PaymentMethod()
        }
    }

    @ToJson
    fun toJson(paymentMethod: com.garravio.sdk.wallet.PaymentMethod): String {
        return paymentMethod.toString()
    }
}
