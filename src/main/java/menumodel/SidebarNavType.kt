package menumodel

import content.ItemType
import models.SidebarDestination
import router.RouteMeta
import router.buildRouteMeta

/** Where a sidebar item navigates: a host page, by its route, or a link (SidebarLinkType). */
sealed class SidebarNavType(private val route: String) : SidebarDestination {
    override val createRoute: () -> RouteMeta = { buildRouteMeta(route).apply { configure { putExtras(it) } } }

    /** The route's extras. */
    protected open fun putExtras(extras: android.os.Bundle) = Unit

    /** The articles, albums or videos of the shop, under their title. */
    class SidebarArticleType(val title: String, val type: ItemType) : SidebarNavType("com.torlanix.base.router.args.ArticleListActivity") {
        override fun putExtras(extras: android.os.Bundle) {
            extras.putString("title", title)
            extras.putString("type", type.name)
        }
    }

    /** A link, opened outside the app (SidebarAction.SidebarActionNavigate). */
    class SidebarLinkType(val url: String) : SidebarNavType("com.torlanix.base.router.args.WebViewActivity") {
        override fun putExtras(extras: android.os.Bundle) = extras.putString("url", url)
    }

    object SidebarInviteType : SidebarNavType("com.torlanix.base.router.args.InviteCodeActivity")
    object SidebarAboutType : SidebarNavType("com.torlanix.base.router.args.ShopInfoActivity")
    object SidebarSettingsType : SidebarNavType("com.torlanix.base.router.args.SettingsActivity")
    object SidebarLanguageType : SidebarNavType("com.torlanix.base.router.args.LanguageSettingActivity")
    object SidebarCurrencyType : SidebarNavType("com.torlanix.base.router.args.CurrencySettingActivity")
}
