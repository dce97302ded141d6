/*
 * Exposes the string resource ids for the promotion list's two tab titles.
 */
package promotionres

import app.wallet.ui.R

/** The promotion list's tab titles. */
object PromotionStrings {
    val promotion_discount_header_newest = R.string.promotion_discount_header_newest
    val promotion_discount_header_coming_to_end = R.string.promotion_discount_header_coming_to_end
}
