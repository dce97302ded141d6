package menu

import firstlayer.FirstLayerItem
import menumodel.SidebarAnalyticsInfo
import models.ContentState
import models.SidebarAction

/** The sidebar menu's items as its builder makes them: the first layer of the navigation page. */
sealed class MultilayerMenu : FirstLayerItem {
    /** An item, shown with its [icon] (a glyph) before the title. */
    class NormalMenuItem(
        override val title: String?,
        override val action: SidebarAction,
        state: ContentState,
        val icon: String? = null,
        val analyticsInfo: SidebarAnalyticsInfo? = null,
    ) : MultilayerMenu(), FirstLayerItem.NormalItem {
        override val content = state
    }

    /** A section's header. */
    class SidebarSectionItem(override val title: String) : MultilayerMenu()
}
