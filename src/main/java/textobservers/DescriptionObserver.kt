package textobservers

import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import app.wallet.ui.StringResources
import com.garravio.sdk.wallet.WalletSettings

/**
 * Writes the restricted page's description, which names how many wrong passcodes the settings allow.
 */
class DescriptionObserver(private val description: TextView, private val fragment: Fragment) : Observer<WalletSettings?> {
    override fun onChanged(value: WalletSettings?) {
        val settings = value ?: return
        description.text = fragment.getString(StringResources.restricted_page_description, settings.passcodeValidate.retryLimit)
    }
}
