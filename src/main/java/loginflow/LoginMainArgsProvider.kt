package loginflow

import android.app.Activity
import android.os.Bundle

/** The sign-in page's arguments: its intent's extras (for NavArgsLazy). */
class LoginMainArgsProvider(private val activity: Activity) : () -> Bundle {
    override fun invoke(): Bundle = activity.intent.extras ?: Bundle()
}
