package menumodel

import menuentry.SidebarEntryLabel

/** The content states the sidebar builder gives its items. */
object ContentState {
    /** One entry: the item's label with its action. */
    class SidebarEntryActionImpl(val label: SidebarEntryLabel) : models.ContentState()
}
