package com.torlanix.base.router.args.coupon

/** Which of the member's coupons a coupon list shows. */
enum class CouponType { CollectedCouponList }
