/*
 * Shows a list of Row values as padded TextViews in a RecyclerView. Assigning rows replaces the
 * whole list and redraws it. Each bind styles the row as a header, a selected item or a plain
 * item, and sets up its tap.
 */
package com.torlanix.navigationpage

import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** The rows of one of the navigation page's lists: section headers, and items that a tap runs. */
internal class SidebarRowAdapter : RecyclerView.Adapter<SidebarRowAdapter.RowHolder>() {

    /**
     * A header or a row without onClick does nothing when tapped; isSelected changes only the
     * background.
     */
    class Row(val text: String, val isHeader: Boolean = false, val isSelected: Boolean = false, val onClick: (() -> Unit)? = null)

    class RowHolder(val view: TextView) : RecyclerView.ViewHolder(view)

    var rows: List<Row> = emptyList()
        set(value) {
            field = value
            /**
             * Every assignment redraws all rows, even when the new list equals the old one.
             */
            notifyDataSetChanged()
        }

    override fun getItemCount() = rows.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder {
        // 16dp in pixels for this display, for example 32px at density 2.0, used as padding on all
        // four sides.
        val padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, parent.resources.displayMetrics).toInt()
        return RowHolder(TextView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setPadding(padding, padding, padding, padding)
        })
    }

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        val row = rows[position]
        holder.view.text = row.text
        holder.view.setTypeface(null, if (row.isHeader) Typeface.BOLD else Typeface.NORMAL)
        holder.view.setTextColor(if (row.isHeader) Color.parseColor("#FF616161") else Color.parseColor("#FF212121"))
        holder.view.setBackgroundColor(
            when {
                // The header case comes first, so a row that is both header and selected gets the
                // header background.
                row.isHeader -> Color.parseColor("#FFEEEEEE")
                row.isSelected -> Color.parseColor("#FFB2DFDB")
                else -> Color.TRANSPARENT
            }
        )
        // A row without onClick clears any listener left from the holder's last use; otherwise the
        // listener ignores the view and runs the row's action.
        holder.view.setOnClickListener(row.onClick?.let { click -> { _ -> click() } })
        // Set after the listener, because setting a listener (even null) makes the view clickable;
        // this turns inert rows back off.
        holder.view.isClickable = row.onClick != null
    }
}
