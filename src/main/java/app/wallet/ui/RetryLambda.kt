/*
 * When invoked, retries decryption by calling the fragment's biometric decrypt method.
 */
package app.wallet.ui

import com.garravio.sdk.wallet.PassCodeFragment

class RetryLambda(
    private val viewModel: PassCodeFragment
) : () -> Unit {
    override fun invoke() {
        viewModel.decryptWithBiometrics()
    }
}
