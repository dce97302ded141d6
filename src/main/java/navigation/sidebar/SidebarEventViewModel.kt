package navigation.sidebar

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import menumodel.ShareType
import router.RouteMeta
import router.buildRouteMeta
import session.SessionChecker

/**
 * The events that a tap on an item of the navigation page raises, for the page to act on and clear:
 * a route to open, a link to open, a share page to show, and a custom action running
 * (customActionEvent, true until it ends).
 */
abstract class SidebarEventViewModel(val repository: SidebarRepository) : ViewModel() {
    val routeEvent = MutableLiveData<RouteMeta?>()
    val linkEvent = MutableLiveData<String?>()
    val pageEvent = MutableLiveData<ShareType?>()
    val customActionEvent = MutableLiveData<Boolean?>()

    /**
     * The member's referee: on the host's referee page for a member; a guest signs in first. When
     * [open] is false, nothing is opened.
     */
    suspend fun loadRefereeInfo(open: Boolean) {
        if (open) {
            routeEvent.value = if (SessionChecker.isLoggedIn()) {
                buildRouteMeta("com.torlanix.base.router.args.RefereeActivity")
            } else {
                buildRouteMeta("com.torlanix.module.login.LoginMainActivity")
            }
        }
        customActionEvent.value = false
    }
}
