package app.wallet.ui

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import com.garravio.sdk.wallet.AppLocale

/**
 * Holds the wallet [AppLocale] and a launcher registered on an activity or fragment;
 * [saveLocale] stores the locale in the `garravio.spfs` shared preferences.
 */
public class LocaleController : LocaleHandler {

    private val locale: AppLocale
    private var context: Context
    internal var resultCallback: ((WalletActivityResult) -> Unit)? = null
    internal val launcher: ActivityResultLauncher<WalletStateSource>

    /**
     * registerForActivityResult must run before the owner reaches STARTED, so construct this
     * during setup. Activity results are forwarded with type 1 and fragment results with type 0.
     */
    public constructor(locale: AppLocale, activity: ComponentActivity) {
        this.locale = locale
        context = activity
        launcher = activity.registerForActivityResult(
            contract = WalletActivityContract(),
            callback = WalletResultForwarder(controller = this, type = 1),
        )
    }

    public constructor(locale: AppLocale, fragment: Fragment) {
        this.locale = locale
        // Throws if the fragment is not attached yet.
        context = fragment.requireContext()
        launcher = fragment.registerForActivityResult(
            contract = WalletActivityContract(),
            callback = WalletResultForwarder(controller = this, type = 0),
        )
    }

    /**
     * Keeps [callback] for the launcher's result, persists the locale under
     * `garravio.locale` and then invokes [onSaved].
     */
    override fun saveLocale(callback: (WalletActivityResult) -> Unit, onSaved: () -> Unit) {
        // Replaces any earlier callback.
        resultCallback = callback
        val appContext = context.applicationContext
        val prefs = appContext.getSharedPreferences("garravio.spfs", 0)
        // apply() writes to disk asynchronously, so onSaved can run before the write finishes,
        // although reads already see the new value.
        prefs.edit().putString("garravio.locale", locale.value).apply()
        onSaved()
    }

    /** Keeps [onResult] for the wallet's result, saves the locale, then runs [action] (a launch). */
    fun launch(onResult: (WalletActivityResult) -> Unit, action: () -> Unit) = saveLocale(onResult, action)
}
