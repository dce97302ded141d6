package app.wallet.ui

import androidx.biometric.BiometricPrompt
import androidx.fragment.app.Fragment
import com.garravio.sdk.wallet.BiometricSetupResult
import com.garravio.sdk.wallet.LockoutKind
import javax.crypto.Cipher

/**
 * The biometric prompt with a cipher, and the per-user store of what it encrypted.
 */
interface BiometricHelper {
    fun authenticate(
        fragment: Fragment,
        cipher: Cipher,
        onError: (LockoutKind) -> Unit,
        onSucceedButError: (Exception) -> Unit,
        onSucceed: (BiometricPrompt.CryptoObject) -> Unit
    )

    fun clear()
    fun getAvailability(): BiometricSetupResult
}
