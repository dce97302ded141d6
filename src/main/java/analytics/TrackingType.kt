/*
 * Maps each place an add-to-cart or view is tracked from to two string resource IDs, a GA category
 * and a GA action. Every entry uses the same add-to-cart action resource, so only the category
 * tells the entries apart.
 */
package analytics

import app.wallet.ui.R

/** Where an add-to-cart or view is tracked from: its GA category and action (string resources). */
enum class TrackingType(val categoryRes: Int, val actionRes: Int) {
    AddToCart(R.string.ga_category_product_page, R.string.ga_action_addshoppingcart),
    ECouponDetail(R.string.ga_category_ecoupon_detail, R.string.ga_action_addshoppingcart),
    HotSaleRankingList(R.string.ga_category_hot_sale_ranking, R.string.ga_action_addshoppingcart),
    InfoModuleAlbum(R.string.ga_category_info_album, R.string.ga_action_addshoppingcart),
    InfoModuleArticle(R.string.ga_category_info_article, R.string.ga_action_addshoppingcart),
    InfoModuleVideo(R.string.ga_category_info_video, R.string.ga_action_addshoppingcart),
    /**
     * The cart's entry takes the threshold buy-extra category, not a general cart category.
     */
    ShoppingCartAddToCart(R.string.ga_category_shoppingcart_threshold_buyextra, R.string.ga_action_addshoppingcart),
    TagCategoryAddToCart(R.string.ga_category_tag_category, R.string.ga_action_addshoppingcart),
    WishListAddToCart(R.string.ga_category_tracepage, R.string.ga_action_addshoppingcart),
}
