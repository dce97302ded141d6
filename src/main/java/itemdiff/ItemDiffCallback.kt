package itemdiff

import androidx.recyclerview.widget.DiffUtil

/** Compares two lists: items with the same key are the same item, equal ones show the same. */
open class KeyedDiffCallback<T>(private val old: List<T>, private val new: List<T>, private val key: (T) -> Any?) : DiffUtil.Callback() {
    override fun getOldListSize() = old.size
    override fun getNewListSize() = new.size
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) = key(old[oldItemPosition]) == key(new[newItemPosition])
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) = old[oldItemPosition] == new[newItemPosition]
}

/** Compares two lists of items by equality. */
class ItemDiffCallback(old: List<Any?>, new: List<Any?>) : KeyedDiffCallback<Any?>(old, new, { it })
