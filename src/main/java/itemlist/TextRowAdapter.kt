/*
 * Rows are plain TextViews made in code; each bind asks textAt for the row's text, so subclasses
 * supply only the texts and the item count.
 */
package itemlist

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** A list adapter whose rows each show one text (textAt). */
abstract class TextRowAdapter : RecyclerView.Adapter<TextRowAdapter.Holder>() {

    abstract fun textAt(position: Int): CharSequence?

    class Holder(val view: TextView) : RecyclerView.ViewHolder(view)

    /**
     * The padding values are raw pixels, not dp.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(TextView(parent.context).apply { setPadding(48, 24, 48, 24) })

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.view.text = textAt(position)
    }
}
