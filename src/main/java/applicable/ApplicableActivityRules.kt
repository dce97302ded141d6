/*
 * Small checks and mappers for building the product page's applicable-activity list. Callers use
 * the checks to decide whether a coupon or promotion qualifies, then map it to a detail model that
 * pairs its name with a fixed kind label.
 */
package applicable

import android.content.Context
import com.torlanix.data.model.salepagev2info.ECoupon
import com.torlanix.data.model.salepagev2info.Promotion
import com.torlanix.product.firstscreen.model.ProductApplicableActivityDetailModel
import time.PeriodUtils

/** Which coupons and promotions the product page lists as applicable activities, and how. */
object ApplicableActivityRules {
    /**
     * Passes the coupon's start and end, both as timeLong values, to PeriodUtils, which makes the
     * in-period decision.
     */
    fun isECouponInPeriod(coupon: ECoupon) = PeriodUtils.isInPeriod(coupon.startDateTime.timeLong, coupon.endDateTime.timeLong)

    /**
     * Whether a coupon is shown comes only from its own isDisplayInSalePage flag. It is separate
     * from the period check.
     */
    fun isECouponDisplayable(coupon: ECoupon) = coupon.isDisplayInSalePage

    /**
     * Only the coupon's name reaches the model, and the kind label is a literal string rather than
     * a resource.
     */
    fun toECouponModel(context: Context, coupon: ECoupon) = ProductApplicableActivityDetailModel(coupon.name, "E-coupon")

    /**
     * Callers use this check to choose between the points-plus-pay mapper and the plain promotion
     * mapper below.
     */
    fun isPointsPayPromotion(promotion: Promotion) = promotion.isPointsPay

    fun toPointsPayPromotionModel(promotion: Promotion) = ProductApplicableActivityDetailModel(promotion.name, "Points + pay")

    fun toPromotionModel(promotion: Promotion) = ProductApplicableActivityDetailModel(promotion.name, "Promotion")
}
