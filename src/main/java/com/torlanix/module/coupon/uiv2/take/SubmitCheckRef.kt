/*
 * Starts a submit by asking to confirm the first selected store's code; with nothing selected it
 * does nothing.
 */
package com.torlanix.module.coupon.uiv2.take

import coupon.storechoose.CouponStoreChooseViewModel
import coupon.storechoose.SubmitResult

internal fun SubmitCheckRef(
    receiver: CouponStoreChooseViewModel
): () -> Unit {
    return {
        val selected = receiver.allLocations.find { it.isSelected }
        selected?.let {
            receiver.mutableSubmitState.value = SubmitResult.NeedsDoubleCheck(it.code)
        }
    }
}
