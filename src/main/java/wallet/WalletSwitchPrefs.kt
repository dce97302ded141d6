/*
 * Stores a private Boolean enable flag, defaulting to false, through a preference delegate over a
 * private shared preferences file.
 */
package wallet

import android.content.Context
import android.content.SharedPreferences
import preference.PreferenceDelegate

class WalletSwitchPrefs(context: Context) {
    private val prefsLazy: Lazy<SharedPreferences> = lazy {
        context.getSharedPreferences("com.torlanix.wallet.Switch", Context.MODE_PRIVATE)
    }
    private val prefs by prefsLazy
    private var isEnable: Boolean by PreferenceDelegate(prefs, "com.torlanix.wallet.Switch.isEnable", false)
}
