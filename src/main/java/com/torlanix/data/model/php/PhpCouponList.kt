package com.torlanix.data.model.php

/** A coupon list of the shop's web API: its feed, one item per coupon. */
class PhpCouponList(var feed: List<PhpCouponFeedItem>)

/** One coupon of a list, with the time it can be taken in (epoch milliseconds, both ends included). */
class PhpCouponFeedItem(val coupon: PhpCoupon, val start_date_timestamp: Long, val end_date_timestamp: Long)

/** A coupon: its kind (e.g. AppFirstDownload) and whether the member has taken it. */
class PhpCoupon(val id: Long, val name: String, val kind: String, val user_take_status: Boolean)
