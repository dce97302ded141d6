/*
 * Backs a property with one SharedPreferences key. A read returns the stored value, whatever type
 * it was saved with. A write picks the typed put from the value's runtime type.
 */
package preference

import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** A property kept in [prefs] under [key], read as [default] while unset. */
class PreferenceDelegate<T>(private val prefs: SharedPreferences, private val key: String, private val default: T) : ReadWriteProperty<Any?, T> {
    /**
     * The cast is unchecked, so a key saved with another type fails only where the value is used.
     * An absent key gives default.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any?, property: KProperty<*>): T = prefs.all[key] as T? ?: default

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        // Anything other than Boolean, Int, Long or Float is stored by its toString. A null value
        // is put as a null string, which removes the key. apply() writes asynchronously.
        prefs.edit().apply {
            when (value) {
                is Boolean -> putBoolean(key, value)
                is Int -> putInt(key, value)
                is Long -> putLong(key, value)
                is Float -> putFloat(key, value)
                else -> putString(key, value?.toString())
            }
        }.apply()
    }
}
