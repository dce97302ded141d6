package locale

import language.LanguageSettingsHelper
import shop.CurrencyOption

object PreferenceMapHelper {
    /** The currencies that the helper has stored: the member's chosen one with its saved title, if any. */
    fun createMap(helper: LanguageSettingsHelper): MutableMap<String, CurrencyOption> {
        val map = LinkedHashMap<String, CurrencyOption>()
        helper.getCurrencyTitle()?.let { title -> map[helper.getCurrencyKey()] = CurrencyOption(helper.getCurrencyKey(), title) }
        return map
    }
}
