package language

import android.content.Context
import shop.ShopSettings
import java.util.Currency
import java.util.Locale

/**
 * The language the member chose in the app (shop preferences "languageTag"), else the device's;
 * and the currency the member chose ("currencyKey", its title "currencyTitle"), else the shop's.
 */
class LanguageSettingsHelper(private val context: Context) {
    private val preferences get() = context.getSharedPreferences("com.torlanix.shared.preference", Context.MODE_PRIVATE)

    fun getLocaleTag(): String =
        preferences.getString("languageTag", null) ?: Locale.getDefault().toLanguageTag()

    fun getCurrencyKey(): String = preferences.getString("currencyKey", null) ?: ShopSettings.getDefaultCurrency()

    /** The title saved with the member's currency, if one was chosen. */
    fun getCurrencyTitle(): String? = preferences.getString("currencyTitle", null)

    /** The currencies the app can show: the ISO codes the device knows. */
    val allowedCurrencies: Set<String>
        get() = Currency.getAvailableCurrencies().mapTo(HashSet()) { it.currencyCode }
}
