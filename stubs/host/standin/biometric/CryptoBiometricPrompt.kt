/*
 * Stand-in for the fingerprint sensor's hand-back of the unlocked key: on a device a successful
 * BiometricPrompt session returns the CryptoObject it was started with. Robolectric's
 * ShadowBiometricPrompt answers a success with no CryptoObject; this shadow (for @Config(shadows))
 * keeps the session's CryptoObject and puts it into the success result. Sessions are still driven
 * by ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully() and its siblings.
 */
package standin.biometric

import android.hardware.biometrics.BiometricPrompt
import android.os.CancellationSignal
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.util.concurrent.Executor

@Implements(BiometricPrompt::class)
class CryptoBiometricPrompt : ShadowBiometricPrompt() {

    @Implementation
    override fun authenticate(crypto: BiometricPrompt.CryptoObject, cancel: CancellationSignal, executor: Executor, callback: BiometricPrompt.AuthenticationCallback) =
        super.authenticate(crypto, cancel, executor, object : BiometricPrompt.AuthenticationCallback() {
            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) = callback.onAuthenticationSucceeded(
                ReflectionHelpers.callConstructor(BiometricPrompt.AuthenticationResult::class.java,
                    ClassParameter.from(BiometricPrompt.CryptoObject::class.java, crypto),
                    ClassParameter.from(Int::class.javaPrimitiveType, result.authenticationType)))
            override fun onAuthenticationError(errorCode: Int, errString: CharSequence?) = callback.onAuthenticationError(errorCode, errString)
            override fun onAuthenticationHelp(helpCode: Int, helpString: CharSequence?) = callback.onAuthenticationHelp(helpCode, helpString)
            override fun onAuthenticationFailed() = callback.onAuthenticationFailed()
        })
}
