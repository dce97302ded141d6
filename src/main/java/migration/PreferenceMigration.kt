package migration

import android.content.SharedPreferences

/** How a member preference's value is stored. */
enum class PreferenceValueType { String, Long }

/** The cart's name for PreferenceValueType. */
typealias KeyType = PreferenceValueType

/** A member preference to copy, with how its value is stored. */
data class PreferenceKeyDefinition(val key: String, val type: PreferenceValueType)

/** The cart's name for PreferenceKeyDefinition. */
typealias MigrationKey = PreferenceKeyDefinition

/** Copies the member's values from the legacy preferences into the member zone's, once. */
object PreferenceMigration {

    private const val MIGRATED = "com.torlanix.preference.migrated"

    fun isMigrated(preferences: SharedPreferences) = preferences.getBoolean(MIGRATED, false)

    /** Copies the listed keys that the legacy preferences hold, each read as its type says. */
    fun migrate(preferences: SharedPreferences, legacy: SharedPreferences, keys: List<PreferenceKeyDefinition>) {
        val editor = preferences.edit()
        keys.filter { legacy.contains(it.key) }.forEach {
            when (it.type) {
                PreferenceValueType.String -> editor.putString(it.key, legacy.getString(it.key, null))
                PreferenceValueType.Long -> editor.putLong(it.key, legacy.getLong(it.key, 0L))
            }
        }
        editor.putBoolean(MIGRATED, true).apply()
    }
}
