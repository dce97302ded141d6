package firstlayer

import models.ContentState
import models.SidebarAction

/** A row of the navigation page's first layer: a section header, or an item that opens its content (NormalItem). */
interface FirstLayerItem {
    val title: String?

    /** An item: a tap selects it, shows its [content] and runs its [action]. */
    interface NormalItem : FirstLayerItem {
        val action: SidebarAction
        val content: ContentState
    }
}

/** The first layer's rows and the one selected. */
class FirstLayerState(val items: List<FirstLayerItem>, val selected: FirstLayerItem.NormalItem? = null)
