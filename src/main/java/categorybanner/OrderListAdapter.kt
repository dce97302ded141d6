package categorybanner

import itemdiff.KeyedDiffCallback
import itemlist.TextRowAdapter

/** An order of the member's: its id and what it shows. */
data class OrderItem(val id: String, val title: String)

/** Compares two lists of orders: the same id is the same order. */
class OrderDiffCallback(old: List<OrderItem>, new: List<OrderItem>) : KeyedDiffCallback<OrderItem>(old, new, OrderItem::id)

/** Shows orders, one a row; the list is replaced through LiveDataObserver (kind 22). */
class OrderListAdapter : TextRowAdapter() {
    var data: List<OrderItem> = emptyList()

    override fun textAt(position: Int) = data[position].title

    override fun getItemCount() = data.size
}
