package selection

import itemdiff.KeyedDiffCallback
import itemlist.TextRowAdapter

/** An entry a person can select in a list: its id and title. */
data class SelectionItem(val id: String, val title: String)

/** Compares two lists of selection items: the same id is the same item. */
class SelectionDiffCallback(old: List<SelectionItem>, new: List<SelectionItem>) : KeyedDiffCallback<SelectionItem>(old, new, SelectionItem::id)

/** Shows selection items, one title a row; the list is replaced through LiveDataObserver (kind 17). */
class SelectionListAdapter : TextRowAdapter() {
    var data: List<SelectionItem> = emptyList()

    override fun textAt(position: Int) = data[position].title

    override fun getItemCount() = data.size
}
