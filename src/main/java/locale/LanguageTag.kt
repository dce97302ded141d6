package locale

import language.LanguageSettingsHelper

/** The tag of the language the app shows. */
fun LanguageSettingsHelper.getLanguageTag(): String? = getLocaleTag()
