package productstate

import productcard.ProductCardViewModel

/** A product card as shown: its sale page, title and price, and what a tap on it does. */
class ProductCardState(val salePageId: Long, val title: String, val price: String) {
    var clickListener: ProductCardClickListener? = null
}

/** A tap on a product card: its view model opens the card's sale page. */
class ProductCardClickListener(private val viewModel: ProductCardViewModel) : (ProductCardState) -> Unit {
    override fun invoke(state: ProductCardState) = viewModel.openSalePage(state.salePageId)
}
