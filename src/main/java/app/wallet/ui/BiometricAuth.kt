package app.wallet.ui

import androidx.fragment.app.Fragment
import com.garravio.sdk.wallet.BiometricResult

/**
 * Biometric unlock of the passcode: whether it can run, whether a passcode is stored, storing one
 * behind a biometric prompt, and forgetting it.
 */
interface BiometricAuth {
    fun isReady(): Boolean
    fun hasStoredPassword(): Boolean
    fun authenticate(fragment: Fragment, password: String, onResult: (BiometricResult) -> Unit)
    fun reset()
}
