package router

import android.content.Context
import android.content.Intent
import android.os.Bundle

/**
 * A host page to open: built for its route (the page's class), given its extras, then navigated to.
 * The pages behind the routes come with their own issues (the sidebar with H10).
 */
class RouteMeta(private val route: String) {
    private val extras = Bundle()

    fun configure(config: (Bundle) -> Unit) = config(extras)

    /** Gives the page its arguments: [params] puts them in the extras (as configure). */
    fun withParams(params: (Bundle) -> Unit) = configure(params)

    /** One more step that puts the page's arguments or options in its extras (as configure). */
    fun addExtraAction(action: (Bundle) -> Unit) = configure(action)

    fun navigate(context: Context, options: Bundle?) = context.startActivity(intent(context), options)

    /** The intent that opens the route's page with its extras. */
    fun intent(context: Context): Intent = Intent().setClassName(context, route).putExtras(extras)
}

fun buildRouteMeta(route: String) = RouteMeta(route)
