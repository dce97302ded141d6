package keys

import migration.PreferenceKeyDefinition
import migration.PreferenceValueType

object PreferenceKeyRegistry {

    /** Adds a key, with how its value is stored, to the keys to migrate. */
    fun addKey(key: String, type: PreferenceValueType, keys: MutableList<PreferenceKeyDefinition>) {
        keys.add(PreferenceKeyDefinition(key, type))
    }
}
