package transition

import android.app.Activity
import java.lang.ref.WeakReference

/**
 * Closes the host's screens by class name, with the transition the caller names (0: none). A screen
 * is known once it has called track in its onCreate.
 */
object ActivityTransition {
    private val activities = mutableListOf<WeakReference<Activity>>()

    fun track(activity: Activity) {
        activities.removeAll { it.get() == null }
        activities += WeakReference(activity)
    }

    fun finish(className: String, exitAnim: Int) {
        activities.mapNotNull { it.get() }.filter { it.componentName.className == className && !it.isFinishing }.forEach {
            it.finish()
            it.overridePendingTransition(0, exitAnim)
        }
    }
}
