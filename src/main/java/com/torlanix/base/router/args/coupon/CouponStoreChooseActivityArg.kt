package com.torlanix.base.router.args.coupon

import android.os.Bundle
import androidx.navigation.NavArgs

/** The coupon store chooser's input, put in its intent's extras by the host's router (toBundle). */
data class CouponStoreChooseActivityArg(val appChannelId: String, val couponId: Long) : NavArgs {

    fun toBundle() = Bundle().apply {
        putString("appChannelId", appChannelId)
        putLong("couponId", couponId)
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) =
            CouponStoreChooseActivityArg(bundle.getString("appChannelId").orEmpty(), bundle.getLong("couponId"))
    }
}
