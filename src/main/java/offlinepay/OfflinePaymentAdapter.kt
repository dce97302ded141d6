package offlinepay

import itemlist.TextRowAdapter

/** The payment methods offered for an offline payment, one a row; replaced through LiveDataObserver (kind 12). */
class OfflinePaymentAdapter : TextRowAdapter() {
    val items = mutableListOf<Any?>()

    override fun textAt(position: Int) = items[position]?.toString()

    override fun getItemCount() = items.size
}
