package fragmentrouting

import android.os.Bundle
import router.RouteMeta
import router.buildRouteMeta

/** Routes to a host page by its class name, with its arguments. */
object FragmentRouter {
    fun toRoute(name: String, args: Bundle): RouteMeta = buildRouteMeta(name).apply { configure { it.putAll(args) } }
}
