package helper

import android.content.Context
import app.wallet.ui.R
import com.torlanix.data.model.salepagev2info.DiscountTypeDef
import com.torlanix.data.model.salepagev2info.PromotionTypeDef

/** Sorts promotions by their type and discount type names. */
object PromotionChecker {
    fun isDiscountPromotion(type: String, discountType: String) =
        type == PromotionTypeDef.Discount.name && discountType != DiscountTypeDef.Gift.name

    fun isReachQtyPromotion(type: String, discountType: String) = type == PromotionTypeDef.ReachQty.name

    fun isReachPricePromotion(type: String, discountType: String) = type == PromotionTypeDef.ReachPrice.name

    fun isFreeGiftPromotion(type: String, discountType: String) =
        type == PromotionTypeDef.FreeGift.name || discountType == DiscountTypeDef.Gift.name

    fun isBundlePromotion(type: String, discountType: String) = type == PromotionTypeDef.Bundle.name

    /** A member tier's card name, or the generic loyalty word when it has none. */
    fun getMemberTierName(context: Context, cardName: String?): String =
        cardName?.takeIf { it.isNotBlank() } ?: context.getString(R.string.loyalty)
}
