package navigator

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Resources

/** Opens an app link (a scheme URI) in the screen of this app that handles it. */
class Navigator(private val intent: Intent) {
    fun navigate(activity: Activity) {
        intent.setPackage(activity.packageName)
        activity.startActivity(intent)
    }

    companion object {
        const val URI_FORMAT = "%s://"
    }
}

/** The application's context and resources, for code that has no screen at hand. */
object NavigatorContext {
    lateinit var context: Context
        private set

    val resources: Resources
        get() = context.resources

    fun init(context: Context) {
        this.context = context.applicationContext
    }
}
