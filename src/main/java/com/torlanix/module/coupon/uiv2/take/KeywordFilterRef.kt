/*
 * Saves each typed keyword on the view model and filters the locations with it.
 */
package com.torlanix.module.coupon.uiv2.take

import coupon.storechoose.CouponStoreChooseViewModel

internal fun KeywordFilterRef(
    receiver: CouponStoreChooseViewModel,
): (String) -> Unit {
    return { keyword ->
        receiver.searchKeyword = keyword
        receiver.filterLocations(keyword)
    }
}
