package promotionpref

import android.content.Context

/**
 * The shop's coupon settings on this device, in the "com.torlanix.shared.preference" preferences:
 * whether the phone-verification (pre-verify) coupon is offered, and whether the member took it.
 */
class PromotionSharePreferenceHelper(context: Context?) {
    private val preferences = context!!.getSharedPreferences("com.torlanix.shared.preference", Context.MODE_PRIVATE)

    fun isPreVerifyCouponEnabled(): Boolean = preferences.getBoolean("preVerifyCouponEnabled", true)

    fun isPreVerifyCouponTaken(): Boolean = preferences.getBoolean("preVerifyCouponTaken", false)
}
