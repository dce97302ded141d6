/*
 * Runs biometric prompts that unlock a Cipher and stores Base64-encoded byte arrays in
 * SharedPreferences. Callers set availability, executor, promptInfo and prefs from outside before
 * use. authenticate shows a prompt only when availability is Success, and the nested callback
 * passes either the unlocked CryptoObject or a LockoutKind back to the caller.
 */
package app.wallet.ui

import android.content.SharedPreferences
import android.util.Base64
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.fragment.app.Fragment
import com.garravio.sdk.wallet.BiometricSetupResult
import com.garravio.sdk.wallet.LockoutKind
import java.util.concurrent.Executor
import javax.crypto.Cipher

class BiometricCipherHelper(val uuid: String) : BiometricHelper {
    /**
     * Assigned from outside; authenticate compares against it and getAvailability throws while it
     * is still null.
     */
    @JvmField
    var availability: BiometricSetupResult? = null
    /**
     * These lateinit fields must be assigned before authenticate, or reading them throws
     * UninitializedPropertyAccessException.
     */
    lateinit var executor: Executor
    lateinit var promptInfo: BiometricPrompt.PromptInfo
    lateinit var biometricManager: BiometricManager
    var prefs: SharedPreferences? = null

    override fun authenticate(
        fragment: Fragment,
        cipher: Cipher,
        onError: (LockoutKind) -> Unit,
        onSucceedButError: (Exception) -> Unit,
        onSucceed: (BiometricPrompt.CryptoObject) -> Unit
    ) {
        // A new prompt and callback are built on every call and tied to the given fragment.
        val biometricPrompt = BiometricPrompt(
            fragment,
            executor,
            BiometricAuthCallback(
                onSucceed,
                onSucceedButError,
                onError
            )
        )
        // For any other availability, including null, no prompt appears and none of the callbacks
        // runs.
        if (availability == BiometricSetupResult.Success) biometricPrompt.authenticate(
            promptInfo,
            BiometricPrompt.CryptoObject(cipher)
        )
    }

    private class BiometricAuthCallback(
        private val onSucceed: (BiometricPrompt.CryptoObject) -> Unit,
        private val onSucceedButError: (Exception) -> Unit,
        private val onError: (LockoutKind) -> Unit
    ) : BiometricPrompt.AuthenticationCallback() {
        // Maps BiometricPrompt error codes to lockout kinds; other codes are ignored
        override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
            super.onAuthenticationError(errorCode, errString)
            when (errorCode) {
                BiometricPrompt.ERROR_CANCELED, BiometricPrompt.ERROR_VENDOR, BiometricPrompt.ERROR_HW_UNAVAILABLE,
                BiometricPrompt.ERROR_HW_NOT_PRESENT, BiometricPrompt.ERROR_NO_SPACE -> onError(LockoutKind.Permanent)
                BiometricPrompt.ERROR_UNABLE_TO_PROCESS, BiometricPrompt.ERROR_TIMEOUT -> onError(LockoutKind.Current)
                BiometricPrompt.ERROR_LOCKOUT, BiometricPrompt.ERROR_LOCKOUT_PERMANENT -> onError(LockoutKind.Lockout)
                BiometricPrompt.ERROR_USER_CANCELED, BiometricPrompt.ERROR_NEGATIVE_BUTTON -> onError(LockoutKind.Cancel)
                BiometricPrompt.ERROR_NO_BIOMETRICS, BiometricPrompt.ERROR_NO_DEVICE_CREDENTIAL -> onError(LockoutKind.UserSettings)
                else -> Unit
            }
        }

        /**
         * A single rejected attempt reaches no caller callback; only the base implementation runs.
         */
        override fun onAuthenticationFailed() {
            super.onAuthenticationFailed()
        }

        override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
            // Exceptions thrown inside onSucceed are caught and reported through
            // onSucceedButError.
            try {
                // If the result has no CryptoObject, neither success callback is called.
                result.cryptoObject?.let { crypto ->
                    onSucceed(
                        crypto
                    )
                }
            } catch (e: Exception) {
                onSucceedButError(e)
            }
        }
    }

    fun saveBytes(key: String, bytes: ByteArray) {
        // Base64.DEFAULT inserts line breaks, and loadBytes decodes with the same flag, so the two
        // methods round-trip.
        val encodedBytes = Base64.encodeToString(
            bytes,
            Base64.DEFAULT
        )
        // When prefs is null the safe-call chain yields null and the elvis throws; otherwise apply
        // writes asynchronously.
        prefs?.edit()
            ?.putString(
                key,
                encodedBytes
            )
            ?.apply() ?: throw IllegalArgumentException("did you init Biometrics yet?")
    }

    fun loadBytes(key: String): ByteArray? {
        val encodedBytes = (prefs ?: throw IllegalArgumentException("did you Biometrics yet?")).getString(
            key,
            null
        )
        // Returns null when the key was never saved or was cleared; a stored string that is not
        // valid Base64 makes decode throw IllegalArgumentException.
        return encodedBytes?.let {
            Base64.decode(
                it,
                Base64.DEFAULT
            )
        }
    }

    override fun clear() {
        // Unlike saveBytes and loadBytes, this does nothing when prefs is null.
        prefs?.edit()?.clear()?.apply()
    }

    override fun getAvailability() = availability ?: throw IllegalArgumentException("biometrics should be init first!")

}
