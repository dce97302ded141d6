package com.torlanix.module.coupon.uiv2.take.compose

import coupon.storechoose.StoreLocation

/** A store as the chooser's list shows it and hands back when it is tapped. */
typealias CouponStoreInfo = StoreLocation
