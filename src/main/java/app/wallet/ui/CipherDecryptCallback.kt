/*
 * Decrypts data with the cipher a biometric prompt unlocked and passes the UTF-8 text to callback;
 * without a cipher, callback never runs.
 */
package app.wallet.ui

import androidx.biometric.BiometricPrompt

class CipherDecryptCallback(
    val data: ByteArray,
    val callback: (String) -> Unit,
) : (BiometricPrompt.CryptoObject) -> Unit {
    override fun invoke(crypto: BiometricPrompt.CryptoObject) {
        val cipher = (crypto.cipher ?: return)
        val decrypt = (cipher.doFinal(data) ?: return).toString(Charsets.UTF_8)
        callback(decrypt)
    }
}
