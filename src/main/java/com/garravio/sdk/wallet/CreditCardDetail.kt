/*
 * Moshi model whose paymentInfos list is null when the key is absent.
 */
package com.garravio.sdk.wallet

import com.squareup.moshi.Json

data class CreditCardDetail(
    @Json(name = "paymentInfos")
    val paymentInfos: List<AllowInstalmentInfo>? = null
)
