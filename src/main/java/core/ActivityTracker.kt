/*
 * Holds the activity most recently created or resumed, fed by lifecycle callbacks that register
 * installs on an application; until register runs, currentActivity stays null.
 */
package core

import android.app.Activity
import android.app.Application
import android.os.Bundle

/** The activity in front (resumed last), followed through the application's lifecycle callbacks. */
object ActivityTracker : Application.ActivityLifecycleCallbacks {
    var currentActivity: Activity? = null
        private set
    private var registered: Application? = null

    fun register(application: Application) {
        // The same application is skipped so that its callbacks are not delivered twice.
        if (registered === application) return
        registered = application
        application.registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityResumed(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Clears only when the destroyed activity is the one held, so a newer current activity
        // stays.
        if (currentActivity === activity) currentActivity = null
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        currentActivity = activity
    }

    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
