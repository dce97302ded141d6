package activityrouting

import approuter.AppRouter
import com.torlanix.base.router.args.MemberCardManagerActivityArgs
import router.RouteMeta
import router.buildRouteMeta

/** Routes to a host activity by its arguments: the activity is named as its arguments class, less "Args". */
object ActivityRouter {
    fun toRoute(router: AppRouter, args: MemberCardManagerActivityArgs): RouteMeta =
        buildRouteMeta(args::class.java.name.removeSuffix("Args")).apply { configure { it.putAll(args.toBundle()) } }
}
