/*
 * Builds a route to the e-carrier activity by class name, then navigates there from the given
 * activity with the options.
 */
package ecarrier

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import router.buildRouteMeta

/** Opens the member's e-carrier page. */
class ECarrierRouter {
    fun open(activity: FragmentActivity, options: Bundle?) =
        buildRouteMeta("com.torlanix.base.router.args.ECarrierActivity").navigate(activity, options)
}
