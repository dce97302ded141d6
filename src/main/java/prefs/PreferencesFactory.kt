package prefs

import android.content.Context
import android.content.SharedPreferences

/** The app's preference files. */
enum class PreferenceType { BrivaNor }

object PreferencesFactory {

    /** The preferences of a zone of the app, e.g. the member zone's (BrivaNor). */
    @Suppress("DEPRECATION")
    fun create(context: Context, type: PreferenceType, multiProcess: Boolean): SharedPreferences =
        context.getSharedPreferences("com.torlanix.preference.${type.name}", if (multiProcess) Context.MODE_MULTI_PROCESS else Context.MODE_PRIVATE)
}
