package com.torlanix.data.model.ecoupon.v2

/** The shop web API's answer to getAvailableLocations. */
data class CouponLocationsResponse(
    val returnCode: String? = null,
    val message: String? = null,
    val data: List<CouponAvailableLocation>? = null,
)

/** The shop web API's answer to collectAssignLocationCoupon. */
data class CollectCouponResponse(
    val returnCode: String? = null,
    val message: String? = null,
    val data: CollectedCoupon? = null,
)

/** The member's copy of the collected coupon, and from when it can be used. */
data class CollectedCoupon(
    val couponSlaveId: Long? = null,
    val usingStartDateTime: ApiDateTime? = null,
)

data class ApiDateTime(val timeLong: Long? = null)
