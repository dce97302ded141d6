/*
 * Stores a password encrypted under an AndroidKeyStore AES key, which a strong-biometric prompt
 * unlocks. Construction configures BiometricCipherHelper with the prompt, the manager, a
 * main-thread executor and a preferences file per uuid, and records the device's biometric
 * availability. authenticate first checks the key through KeystoreCipherProvider, then builds an
 * encrypt cipher from it and passes it to the helper's prompt. When the prompt succeeds, the
 * encrypted password and the cipher's IV are saved under two fixed keys. isReady and
 * hasStoredPassword read that state back, and reset clears it through the helper.
 */
package app.wallet.ui

import android.content.Context
import android.security.keystore.KeyProperties
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_STRONG
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.garravio.sdk.wallet.BiometricResult
import com.garravio.sdk.wallet.BiometricSetupResult
import com.garravio.sdk.wallet.KeyValidity
import javax.crypto.Cipher

class BiometricAuthenticator(activity: FragmentActivity, uuid: String) : BiometricAuth {

    internal val cipherProvider = KeystoreCipherProvider()
    val biometricHelper = BiometricCipherHelper(uuid).apply {
        promptInfo = BiometricPrompt.PromptInfo.Builder()
            .setTitle(activity.getString(R.string.biometrics_prompt_title))
            .setNegativeButtonText(activity.getString(R.string.cancel))
            .setAllowedAuthenticators(BIOMETRIC_STRONG)
            .build()
        biometricManager = BiometricManager.from(activity.applicationContext)
        executor = ContextCompat.getMainExecutor(activity)
        // The file name includes the uuid, so each uuid keeps its own stored bytes.
        prefs = activity.applicationContext.getSharedPreferences(
            "payment.sdk.bios-$uuid",
            Context.MODE_PRIVATE
        )
        // Unknown status codes leave the availability unchanged.
        when (biometricManager.canAuthenticate(BIOMETRIC_STRONG)) {
            // No enrollment, a required security update and an unknown status ask the user to act;
            // missing or unsupported hardware marks the device unsupported; unavailable hardware
            // counts as temporary.
            BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED -> BiometricSetupResult.NeedUserSetting
            BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE -> BiometricSetupResult.DeviceNotSupported
            BiometricManager.BIOMETRIC_ERROR_SECURITY_UPDATE_REQUIRED -> BiometricSetupResult.NeedUserSetting
            BiometricManager.BIOMETRIC_ERROR_UNSUPPORTED -> BiometricSetupResult.DeviceNotSupported
            BiometricManager.BIOMETRIC_STATUS_UNKNOWN -> BiometricSetupResult.NeedUserSetting
            BiometricManager.BIOMETRIC_SUCCESS -> BiometricSetupResult.Success
            BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE -> BiometricSetupResult.TemporaryError
            else -> null
        }?.let {
            availability = it
        }
    }

    /**
     * Only Success counts as ready; TemporaryError, NeedUserSetting and DeviceNotSupported all
     * return false.
     */
    override fun isReady(): Boolean =
        biometricHelper.availability == BiometricSetupResult.Success

    /**
     * Only checks that encrypted bytes were saved, not whether the key can still decrypt them.
     */
    override fun hasStoredPassword(): Boolean =
        biometricHelper.loadBytes(STORE_KEY) != null

    override fun authenticate(fragment: Fragment, password: String, onResult: (BiometricResult) -> Unit) {
        when (cipherProvider.checkKeyValidity()) {
            KeyValidity.Valid -> {
                // The transformation matches the CBC mode and PKCS7 padding the key is restricted
                // to in KeystoreCipherProvider.
                val cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/" +
                        KeyProperties.BLOCK_MODE_CBC + "/" +
                        KeyProperties.ENCRYPTION_PADDING_PKCS7).apply {
                    // Init in encrypt mode without an IV makes the cipher generate a fresh one,
                    // which is why cipher.iv is saved after encryption.
                    init(Cipher.ENCRYPT_MODE, cipherProvider.getOrCreateSecretKey())
                }
                biometricHelper.authenticate(
                    fragment = fragment,
                    cipher = cipher,
                    onError = {
                        onResult(BiometricResult.errorToResult(it))
                    },
                    onSucceedButError = {
                        // the key can no longer be used, so drop it and ask for a reset
                        cipherProvider.deleteKey()
                        onResult(BiometricResult.ResetBiometrics)
                    },
                    onSucceed = {
                        it.cipher?.let { cipher ->
                            cipher.doFinal(password.toByteArray(Charsets.UTF_8))
                                ?.let { bytes ->
                                    biometricHelper.saveBytes(
                                        key = STORE_KEY,
                                        bytes = bytes
                                    )
                                }
                            // Decrypting the saved CBC bytes later needs this exact IV.
                            cipher.iv?.let { bytes ->
                                biometricHelper.saveBytes(
                                    key = IV_STORE_KEY,
                                    bytes = bytes
                                )
                            }
                            // Reached only when the authentication result carries a cipher.
                            onResult(BiometricResult.Success)
                        }
                    }
                )
            }

            // Both invalid-key outcomes ask for a reset without showing a prompt; for a
            // permanently invalidated key, checkKeyValidity has already deleted it.
            KeyValidity.InvalidAlgorithmParameter,
            KeyValidity.KeyPermanentlyInvalidated -> {
                onResult(BiometricResult.ResetBiometrics)
            }

            else -> {}
        }
    }

    /**
     * Clears the stored state through the helper.
     */
    override fun reset() = biometricHelper.clear()

    companion object {
        // STORE_KEY holds the encrypted password and IV_STORE_KEY holds the IV it was encrypted
        // with.
        private const val STORE_KEY = "bio.k1"
        private const val IV_STORE_KEY = "bio.k2"
    }
}
