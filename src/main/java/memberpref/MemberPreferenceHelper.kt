/*
 * Gets a zone's preferences from prefs.PreferencesFactory, with PreferenceZone naming the zone
 * type for this package.
 */
package memberpref

import android.content.Context

/** LiveDataObserver's name for prefs.PreferenceType. */
typealias PreferenceZone = prefs.PreferenceType

object MemberPreferenceHelper {
    fun getPreferences(context: Context, zone: PreferenceZone, multiProcess: Boolean) = prefs.PreferencesFactory.create(context, zone, multiProcess)
}
