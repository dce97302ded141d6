package navigation

import android.content.Context
import android.content.Intent
import router.RouteMeta

/** Turns a host route into the intent that opens it. */
object RouteNavigator {
    fun toIntent(route: RouteMeta, context: Context): Intent = route.intent(context)

    /** The same as toIntent, under the router library's name. */
    fun getIntent(route: RouteMeta, context: Context): Intent = toIntent(route, context)
}
