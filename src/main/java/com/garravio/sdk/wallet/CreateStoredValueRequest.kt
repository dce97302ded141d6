/*
 * Holds the target, source, amount, currency and grant code of a stored-value request, which Moshi
 * serializes under each @Json name.
 */
package com.garravio.sdk.wallet

import com.squareup.moshi.Json

internal data class CreateStoredValueRequest(
    @Json(name = "target") val target: String, // 目標付款種類
    @Json(name = "payFrom") val payFrom: String, // 付款來源種類
    @Json(name = "amount") val amount: Int,
    @Json(name = "currency") val currency: String,
    @Json(name = "grant") val grant: GrantCode, // 授權碼
) {
    /**
     * The string is built by hand, so it starts with StoredValueRequest and not with the class
     * name a data class would print.
     */
    override fun toString(): String {
        return "StoredValueRequest(target=$target, payFrom=$payFrom, amount=$amount, " +
            "currency=$currency, grant=$grant)"
    }
}
