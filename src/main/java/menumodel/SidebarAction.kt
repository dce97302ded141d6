package menumodel

import models.SidebarAction.Custom
import models.SidebarAction.Link
import models.SidebarAction.Page
import models.SidebarAction.Route

/**
 * The sidebar builder's names for the navigation page's actions (models.SidebarAction), which the
 * page's view models dispatch: a navigation to a link opens it, any other navigation routes to its
 * page; an external action shows a share page; a select runs a custom action.
 */
object SidebarAction {
    fun SidebarActionNavigate(navType: SidebarNavType): models.SidebarAction =
        if (navType is SidebarNavType.SidebarLinkType) Link(navType.url) else Route(navType)

    fun SidebarActionExternal(shareType: ShareType): models.SidebarAction = Page(shareType)

    fun SidebarActionSelect(type: SidebarActionType): models.SidebarAction = Custom(type)
}
