package sectionview

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.torlanix.data.model.customui.screen.page.section.CustomUISectionWrapper

/** Makes the view of a custom page's section: its title; a section with nothing to show gets none. */
class CustomUISectionViewFactory(private val context: Context) {
    fun create(section: CustomUISectionWrapper): View? = section.sectionBaseInfo.title.takeIf { it.isNotBlank() }?.let {
        TextView(context).apply {
            text = it
            gravity = Gravity.CENTER
            setPadding(16, 24, 16, 24)
        }
    }
}
