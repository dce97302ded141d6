package router

import android.content.Context

/**
 * The host's router: opens a host page by its route (the page's class name). The host app
 * initialises it at its start (init); a route built before that is refused (InitException).
 */
class AppRouter {

    /** The route of the page at [path], given its extras before it is opened. */
    fun build(path: String): RouteMeta = buildRouteMeta(path)

    companion object {
        var isInitialized = false
            private set

        /** The router's single instance, created on first use. */
        var instance: AppRouter? = null

        /** Called by the host app at its start. */
        fun init(context: Context) {
            isInitialized = true
        }
    }
}
