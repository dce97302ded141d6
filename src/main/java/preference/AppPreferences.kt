package preference

import android.content.Context
import android.content.SharedPreferences

/** The app's own settings in the shop's preferences; isAppRaterDisabled turns the app-rate prompt off. */
class AppPreferences private constructor(private val prefs: SharedPreferences) {
    val isAppRaterDisabled: Boolean
        get() = prefs.getBoolean("isAppRaterDisabled", false)

    companion object {
        fun getInstance(context: Context) =
            AppPreferences(context.getSharedPreferences("com.torlanix.shared.preference", Context.MODE_PRIVATE))
    }
}
