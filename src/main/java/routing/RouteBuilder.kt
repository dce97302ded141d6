package routing

import android.content.Context
import com.torlanix.base.router.args.coupon.CouponType
import router.RouteMeta
import router.buildRouteMeta

/** Builds the routes of the host's pages. */
class RouteBuilder(private val context: Context) {
    /** The member's coupon list of [type]. */
    fun coupon(type: CouponType): RouteMeta =
        buildRouteMeta("com.torlanix.base.router.args.coupon.CouponListActivity").apply { configure { it.putString("couponType", type.name) } }
}
