package binders

import android.widget.TextView
import androidx.lifecycle.Observer
import com.garravio.sdk.wallet.WalletSettings

/**
 * Shows the banks that accept instalment plans (from the wallet settings) in a text view, one per
 * line. source numbers the binding within its screen, as the callers count them.
 */
class TextBinder(private val view: TextView, private val source: Int) : Observer<WalletSettings?> {
    override fun onChanged(value: WalletSettings?) {
        val banks = value?.paymentMethodSetting?.instalmentSupportedBanks ?: return
        view.text = banks.joinToString("\n")
    }
}
