/*
 * Holds one payment method, with each property bound by Moshi's Json annotation to the JSON key of
 * the same name; every property has a default, so a bare PaymentMethod() is valid.
 */
package com.garravio.sdk.wallet

import com.squareup.moshi.Json
import walletui.DefaultWalletMarker
import app.wallet.ui.WalletMarker

data class PaymentMethod(
    @field:Json(name = "uuid")
    val uuid: String = "",
    @field:Json(name = "payType")
    val payType: String = "",
    @field:Json(name = "payTypeData")
    val payTypeData: WalletMarker = DefaultWalletMarker,
    @field:Json(name = "isDefault")
    val isDefault: Boolean = false,
    @field:Json(name = "isExpired")
    val isExpired: Boolean = false,
    @field:Json(name = "bundledUtcDateTime")
    val bundledUtcDateTime: String = "",
    @field:Json(name = "connections")
    val connections: List<PaymentConnection> = emptyList()
)
