package legacypref

import android.content.Context

object SharedPreferencesHelper {
    /** The legacy default preferences (member.MemberPreferences). */
    fun getDefaultPreferences(context: Context) = member.MemberPreferences.get(context)
}
