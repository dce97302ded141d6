package itemlist


/** Shows a list's items, each as its text; the list is replaced through LiveDataObserver (kind 13). */
class ItemListAdapter : TextRowAdapter() {
    var data: List<Any?> = emptyList()

    override fun textAt(position: Int) = data[position]?.toString()

    override fun getItemCount() = data.size
}
