/*
 * Builds single sidebar menu entries for the sidebar list. Share, typed and navigation items are
 * assembled the same way: a title, an action, a content state wrapping a label with its own equal
 * action, and analytics info whose category comes from the shared sidebar-menu string and whose
 * label is the title. Share items use an external action keyed by share type, while the other two
 * navigate in-app. Section headers carry only a title.
 */
package navigation.sidebar

import android.content.Context
import content.ItemType
import menu.MultilayerMenu
import menuentry.SidebarEntry
import menuentry.SidebarEntryLabel
import menumodel.ContentState
import menumodel.ShareType
import menumodel.SidebarAction
import menumodel.SidebarAnalyticsInfo
import menumodel.SidebarNavType
import resources.R
import shop.ShopSettings
import shopconfig.ArticleKind

/**
 * Handles the creation of specific sidebar items
 */
class SidebarItemCreator(val context: Context) {

    fun createEntry(
        title: String?,
        subtitle: String?,
        iconRes: Int,
        enabled: Boolean,
        visible: Boolean,
        analyticsInfo: SidebarAnalyticsInfo?
    ): SidebarEntry {
        // All arguments go straight to the entry builder; no defaults or checks are applied here.
        return SidebarEntry.SidebarEntryBuilder(title, subtitle, iconRes, enabled, visible, analyticsInfo)
    }

    fun createShareItem(title: String, dialogType: ShareType): MultilayerMenu {
        // Only the category and the label are filled; the second and fourth fields stay null, as
        // in the other factories below.
        val analyticsInfo = SidebarAnalyticsInfo(
            context.getString(R.string.fa_side_bar_nav_menu),
            null,
            title,
            null
        )

        val action = SidebarAction.SidebarActionExternal(dialogType)
        // The label gets a second action built from the same share type rather than reusing
        // action, so the item and its state each hold their own instance.
        val state = ContentState.SidebarEntryActionImpl(
            SidebarEntryLabel(title, SidebarAction.SidebarActionExternal(dialogType), analyticsInfo)
        )

        return MultilayerMenu.NormalMenuItem(title, action, state, analyticsInfo = analyticsInfo)
    }

    fun createTypedItem(type: ItemType): MultilayerMenu {
        // Only Article, Album and Video map to a shop-configured title; any other type yields an
        // empty string, which then also becomes the analytics label and the title inside the
        // navigation target.
        val title = when (type) {
            ItemType.Article -> ShopSettings.getArticleTitle(ArticleKind.Article)
            ItemType.Album -> ShopSettings.getArticleTitle(ArticleKind.Album)
            ItemType.Video -> ShopSettings.getArticleTitle(ArticleKind.Video)
            else -> ""
        }

        val analyticsInfo = SidebarAnalyticsInfo(
            context.getString(R.string.fa_side_bar_nav_menu),
            null,
            title,
            null
        )

        val action = SidebarAction.SidebarActionNavigate(SidebarNavType.SidebarArticleType(title, type))
        val state = ContentState.SidebarEntryActionImpl(
            SidebarEntryLabel(title, SidebarAction.SidebarActionNavigate(SidebarNavType.SidebarArticleType(title, type)), analyticsInfo)
        )

        return MultilayerMenu.NormalMenuItem(title, action, state, analyticsInfo = analyticsInfo)
    }

    fun createNavItem(title: String, navType: SidebarNavType): MultilayerMenu {
        val analyticsInfo = SidebarAnalyticsInfo(
            context.getString(R.string.fa_side_bar_nav_menu),
            null,
            title,
            null
        )

        val action = SidebarAction.SidebarActionNavigate(navType)
        val state = ContentState.SidebarEntryActionImpl(
            SidebarEntryLabel(title, SidebarAction.SidebarActionNavigate(navType), analyticsInfo)
        )

        return MultilayerMenu.NormalMenuItem(title, action, state, analyticsInfo = analyticsInfo)
    }

    /**
     * Headers have no action, state or analytics info, so they only group the items added after
     * them.
     */
    fun createSectionHeader(title: String): MultilayerMenu {
        return MultilayerMenu.SidebarSectionItem(title)
    }
}
