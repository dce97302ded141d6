/*
 * A BaseResponse subclass that carries a nullable list of PaymentMethod under the JSON key "data".
 */
package com.garravio.sdk.wallet

import com.squareup.moshi.Json
import app.wallet.ui.BaseResponse

class PaymentMethodData : BaseResponse() {
    @Json(name = "data")
    var data: List<PaymentMethod>? = null

    override fun toString(): String {
        return "PaymentMethodData(data=$data)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        } else return if (other !is PaymentMethodData) {
            false
        } else {
            // Only data takes part. Inherited BaseResponse state is ignored by both equals and
            // hashCode, and lists match element by element in order.
            data == other.data
        }
    }

    /**
     * Null data hashes to 0.
     */
    override fun hashCode(): Int {
        return data.hashCode()
    }
}
