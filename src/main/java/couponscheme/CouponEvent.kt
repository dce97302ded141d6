package couponscheme

/** A request to the coupon page: the scheme of the tab to stop at (list, myecoupon, ecouponhistory). */
class CouponEvent(val type: CouponEventType)

class CouponEventType(val stopByScheme: String?)
