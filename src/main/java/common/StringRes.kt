package common

import app.wallet.ui.R

/** The app's strings that the host's screens and observers name through this holder. */
object StringRes {
    val fa_cms_buy_again_product = R.string.fa_cms_buy_again_product
    val search_filter_category_all = R.string.search_filter_category_all
    val ok = R.string.observer_ok
}
