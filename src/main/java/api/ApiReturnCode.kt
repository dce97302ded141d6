package api

/** The shop web API's return codes. */
typealias ApiReturnCode = coupon.storechoose.ApiReturnCode
