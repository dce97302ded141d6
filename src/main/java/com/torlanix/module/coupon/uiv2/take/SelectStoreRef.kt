/*
 * Edits the full location list, then re-filters with the saved keyword so the filter survives the
 * change.
 */
package com.torlanix.module.coupon.uiv2.take

import com.torlanix.module.coupon.uiv2.take.compose.CouponStoreInfo
import coupon.storechoose.CouponStoreChooseViewModel

// Toggles the chosen store and deselects every other one.
internal fun SelectStoreRef(
    receiver: CouponStoreChooseViewModel
): (CouponStoreInfo) -> Unit {
    return { info ->
        receiver.allLocations = receiver.allLocations.map {
            if (info.id == it.id) {
                // Loading is set to the tapped store's new selection: true when this tap selects
                // it, false when it deselects it.
                receiver.mutableLoading.value = !it.isSelected
                it.copy(isSelected = !it.isSelected)
            } else {
                it.copy(isSelected = false)
            }
        }
        receiver.filterLocations(receiver.searchKeyword)
    }
}
