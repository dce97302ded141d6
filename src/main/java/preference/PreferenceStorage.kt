/*
 * Opens the SharedPreferences of a preference zone through PreferencesFactory.
 */
package preference

import android.content.Context

/** The member zone's name for prefs.PreferenceType. */
typealias PreferenceType = prefs.PreferenceType

object PreferenceStorage {
    fun getPreferences(context: Context, type: PreferenceType, multiProcess: Boolean) = prefs.PreferencesFactory.create(context, type, multiProcess)
}
