/*
 * Moshi-mapped provider entry whose JSON key for buttonName differs from the property name;
 * toString prints that JSON key.
 */
package com.garravio.sdk.wallet

import com.squareup.moshi.Json

data class ExtraCardBindProvider(

    @Json(name = "buttonDisplayedName")
    var buttonName: String,

    @Json(name = "provider")
    var provider: String,

    @Json(name = "payType")
    var payType: String
) {
    override fun toString(): String =
        "ExtraCardBindProvider(buttonDisplayedName=$buttonName, provider=$provider, payType=$payType)"
}
