package legacy

import android.content.Context

object LegacyPreferences {
    /** The legacy default preferences (member.MemberPreferences). */
    fun getDefault(context: Context) = member.MemberPreferences.get(context)
}
