/*
 * Moshi-mapped phone profile that defaults to an empty cellphone and a null carrier code; toString
 * labels it Profile.
 */
package com.garravio.sdk.wallet

import com.squareup.moshi.Json

data class PhoneProfile(
    @Json(name = "cellphone")
    val cellphone: String = "",
    @Json(name = "carrierCode")
    val carrierCode: String? = null
) {
    override fun toString(): String = "Profile(cellphone=$cellphone, carrierCode=$carrierCode)"
}
