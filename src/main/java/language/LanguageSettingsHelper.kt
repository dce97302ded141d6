package language

import android.content.Context
import java.util.Locale

/** The language the member chose in the app (shop preferences "languageTag"), else the device's. */
class LanguageSettingsHelper(private val context: Context) {
    fun getLocaleTag(): String =
        context.getSharedPreferences("com.torlanix.shared.preference", Context.MODE_PRIVATE)
            .getString("languageTag", null) ?: Locale.getDefault().toLanguageTag()
}
