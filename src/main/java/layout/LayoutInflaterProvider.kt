package layout

import android.content.Context
import android.view.LayoutInflater

/** The layout inflater of a context. */
object LayoutInflaterProvider {
    fun from(context: Context): LayoutInflater = LayoutInflater.from(context)
}
