package models

import menumodel.ShareType
import router.RouteMeta

/**
 * What a tap on an item of the navigation page does: open a link, route to a host page, show one
 * of the page's own pages (the share sheets), or a custom action. Item types that a view model does
 * not know fall through its dispatch, so the class stays open.
 */
abstract class SidebarAction {
    /** Opens [link] outside the app (the LINE chat link). */
    open class Link(val link: String) : SidebarAction()

    /** Routes to the host page that [destination] names. */
    open class Route(val destination: SidebarDestination) : SidebarAction()

    /** Shows one of the navigation page's own pages. */
    open class Page(val page: ShareType) : SidebarAction()

    /** An action that the page runs itself (the referee). */
    open class Custom(val type: SidebarActionType) : SidebarAction()
}

/** A host page that an item routes to: [createRoute] builds its route, extras given. */
interface SidebarDestination {
    val createRoute: () -> RouteMeta
}
