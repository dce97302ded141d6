package com.garravio.sdk.wallet

/**
 * The languages the wallet runs in, saved under garravio.locale by their tag.
 */
enum class AppLocale(val value: String, val languageCode: String, val countryCode: String) {
    EN_US("en-US", "en", "US"),
    ZH_TW("zh-TW", "zh", "TW");

    companion object {
        /** Case-insensitive tag match; null for an unknown tag. */
        fun fromTag(tag: String?): AppLocale? = values().firstOrNull { it.value.equals(tag, ignoreCase = true) }

        /** The host's name for [fromTag]. */
        fun from(tag: String?): AppLocale? = fromTag(tag)
    }
}
