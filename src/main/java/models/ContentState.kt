package models

import menuentry.SidebarEntryLabel

/**
 * What the navigation page's content layer shows for the selected first-layer item: a list of
 * entries, or a group's entries followed by its extra items (see SidebarRepository.getExtraItems).
 * Other states (the builder's single entry, menumodel.ContentState) are kinds of it.
 */
abstract class ContentState {
    class Items(val items: List<SidebarEntryLabel>) : ContentState()

    class Grouped(val key: String, val entries: List<SidebarEntryLabel>) : ContentState()
}
