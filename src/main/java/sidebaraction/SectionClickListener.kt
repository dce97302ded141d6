package sidebaraction

import android.content.Intent
import android.net.Uri
import android.view.View
import com.torlanix.data.model.customui.screen.page.section.CustomUISectionWrapper

/** A tap on a custom page's section, shown in [view]: opens the section's link, if it has one. */
class SectionClickListener(private val view: View, private val section: CustomUISectionWrapper) : View.OnClickListener {
    override fun onClick(v: View?) {
        val link = section.sectionBaseInfo.link ?: return
        view.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
    }
}
