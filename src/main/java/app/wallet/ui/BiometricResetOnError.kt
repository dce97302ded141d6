/*
 * Handles any exception by clearing stored biometric data and deleting the cipher key, then
 * reporting ResetBiometrics.
 */
package app.wallet.ui

import com.garravio.sdk.wallet.BiometricResult

class BiometricResetOnError(
    private val holder: BiometricAuthenticator,
    private val onResult: (BiometricResult) -> Unit
) : (Exception) -> Unit {
    override fun invoke(it: Exception) {
        holder.biometricHelper.clear()
        holder.cipherProvider.deleteKey()
        onResult(BiometricResult.ResetBiometrics)
    }
}
