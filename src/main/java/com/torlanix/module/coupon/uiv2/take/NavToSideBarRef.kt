package com.torlanix.module.coupon.uiv2.take

import router.buildRouteMeta
import sidebar.SideBarRoute
import storechoose.SideBarRouteConfig

// Opens the side bar page from this activity.
internal fun NavToSideBarRef(
    receiver: CouponStoreChooseActivity,
): () -> Unit {
    // Each call builds and configures its own route meta before navigating.
    return {
        val meta = buildRouteMeta(SideBarRoute)
        meta.configure(SideBarRouteConfig)
        meta.navigate(receiver, null)
    }
}
