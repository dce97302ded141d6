package member

import android.content.Context
import android.content.SharedPreferences

/** The app's default preferences, where the member's values were kept before the member zone's. */
object MemberPreferences {
    fun get(context: Context): SharedPreferences = context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
}
