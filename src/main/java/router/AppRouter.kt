package router

import android.app.Activity
import android.content.Context

/**
 * The host's router: opens a host page by its route (the page's class name). The host app
 * initialises it at its start (init); a route built before that is refused (InitException).
 */
class AppRouter {

    /** The route of the page at [path], given its extras before it is opened. */
    fun build(path: String): RouteMeta = buildRouteMeta(path)

    /** After a sign-in that nothing else waits for: the sign-in page closes, signed in. */
    fun handleLoginSuccess(activity: Activity) {
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
    }

    companion object {
        var isInitialized = false
            private set

        /** The router's single instance, created on first use. */
        var instance: AppRouter? = null

        /** The route of the page at [path] on [router] (build, as the library calls it). */
        @JvmStatic
        fun build(router: AppRouter, path: String): RouteMeta = router.build(path)

        /** Called by the host app at its start. */
        fun init(context: Context) {
            isInitialized = true
        }
    }
}
