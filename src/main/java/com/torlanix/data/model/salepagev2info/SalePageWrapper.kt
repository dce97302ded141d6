package com.torlanix.data.model.salepagev2info

/**
 * A sale page as the shop's web API gives it (webapi/salepage/v2/get): the product, its price,
 * status, SKU choices, images, promotions, gifts, coupons and shipping. Some keys keep the API's
 * capitalised names.
 */
class SalePageWrapper(
    val salePageId: Int = 0,
    val salePageCode: String? = null,
    val title: String = "",
    val price: Double = 0.0,
    val suggestPrice: Double = 0.0,
    val statusDef: String = "Normal",
    val shortDescription: String = "",
    val subDescript: String = "",
    val picURL: String = "",
    val sellingStartDateTime: DateTime? = null,
    val skuPropertySetList: List<SkuProperty>? = null,
    val promotions: List<Promotion> = emptyList(),
    val gifts: List<Gift> = emptyList(),
    val pointsPayPairs: List<PointsPayPair> = emptyList(),
    val eCoupons: List<ECouponGroup>? = null,
    val isPointsPayProduct: Boolean = false,
    val isAPPOnlyPromotion: Boolean = false,
    val isHiddenSalePage: Boolean = false,
    val isPurchaseExtra: Boolean = false,
    val canOverseaShipping: Boolean = false,
    val isShareToBuy: Boolean = false,
    val majorList: List<Major> = emptyList(),
    val freeShippingTag: String? = null,
    val productTypeDef: String? = null,
    val imageList: List<Image> = emptyList(),
    val mainImageList: List<Image> = emptyList(),
    val serviceTye: String? = null,
    val shopCategoryId: Int = 0,
    val shopCategoryText: String = "",
    val soldOutActionType: String? = null,
) {
    val productType: ProductTypeDef
        get() = ProductTypeDef.from(productTypeDef)

    /** Whether the buyer chooses among SKUs: more than one, or one with a name of its own. */
    fun hasSKU(): Boolean {
        val skus = skuPropertySetList.orEmpty()
        return skus.size > 1 || skus.any { !it.PropertyNameSet.isNullOrEmpty() }
    }
}

/** A time as the shop's web API gives it, in milliseconds. */
class DateTime(val timeLong: Long = 0L)

/** One SKU of a sale page: its id, its name (PropertyNameSet) and how many are left. */
class SkuProperty(
    val SaleProductSKUId: Int = 0,
    val PropertyNameSet: String? = null,
    val SellingQty: Int = 0,
)

class Major(
    val ShippingTypeDef: Int = 0,
    val VirtualProductDisplayTypeDef: String? = null,
)

class Image(val PicUrl: String = "")

class Gift(val giftId: Int = 0, val title: String = "")

class PointsPayPair(val pairsPoints: Int = 0, val price: Double = 0.0)

class ECouponGroup(val ECouponList: List<ECoupon> = emptyList())

class ECoupon(
    val id: Long = 0,
    val name: String = "",
    val startDateTime: DateTime = DateTime(),
    val endDateTime: DateTime = DateTime(),
    val isDisplayInSalePage: Boolean = true,
)

/** A promotion on the sale page; typeDef and discountTypeDef name its kind. */
class Promotion(
    val promotionId: Int = 0,
    val name: String = "",
    val startDateTime: DateTime = DateTime(),
    val endDateTime: DateTime = DateTime(),
    val isPromotionEngine: Boolean = false,
    val type: String = "",
    val discountType: String = "",
    val targetRegionTypeDef: String? = null,
    val isPointsPay: Boolean = false,
    val promotionTargetMemberTierList: List<MemberTier> = emptyList(),
) {
    val typeDef: PromotionTypeDef
        get() = PromotionTypeDef.values().firstOrNull { it.name == type } ?: PromotionTypeDef.Unknown

    val discountTypeDef: DiscountTypeDef
        get() = DiscountTypeDef.values().firstOrNull { it.name == discountType } ?: DiscountTypeDef.Unknown
}

class MemberTier(val crmShopMemberCardName: String = "")

enum class PromotionTypeDef { Discount, ReachQty, ReachPrice, FreeGift, Bundle, Unknown }

enum class DiscountTypeDef { Percent, Amount, Gift, Price, Unknown }
