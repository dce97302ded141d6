package com.torlanix.data.model.ecoupon.v2

/** A store where a coupon can be used, as the shop's web API lists it; qty is the coupon's stock there. */
data class CouponAvailableLocation(
    val locationId: Long? = null,
    val locationCode: String? = null,
    val locationName: String? = null,
    val cityName: String? = null,
    val address: String? = null,
    val qty: Int? = null,
    val latitude: Double? = null,
)
