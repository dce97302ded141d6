package backpress

import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.Observer
import app.wallet.ui.BiometricAuthenticator
import app.wallet.ui.PasscodeResetResultHandler
import app.wallet.ui.WalletResultHandler
import com.garravio.sdk.wallet.ResetPasscodeFragment

/**
 * Observes the settled (reset) passcode of ResetPasscodeFragment. A biometric-stored passcode is
 * stored again under the new one before the reset-success dialog, whose button goes on through
 * the screen's back callback. Null values are ignored.
 */
internal class BackCallbackObserver(
    private val fragment: ResetPasscodeFragment,
    private val callback: OnBackPressedCallback,
) : Observer<String?> {
    override fun onChanged(value: String?) {
        val passcode = value ?: return
        val done = PasscodeResetResultHandler(fragment, callback)
        val auth = BiometricAuthenticator(fragment.requireActivity(), fragment.walletViewModel.getUser().uuid)
        // With no stored biometric passcode there is nothing to store again, so it counts as done.
        if (auth.hasStoredPassword()) {
            auth.reset()
            if (auth.isReady()) {
                auth.authenticate(fragment, passcode, WalletResultHandler(done, fragment, auth))
            } else {
                done(false)
                fragment.walletViewModel.setBusy(auth.hasStoredPassword())
            }
        } else {
            done(true)
        }
    }
}
