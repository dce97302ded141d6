/*
 * Wraps PassCodeFragment.decryptWithBiometrics as a no-argument function value.
 */
package com.garravio.sdk.wallet

class DecryptWithBiometricsAction(private val receiver: PassCodeFragment) : () -> Unit {
    override fun invoke() = receiver.decryptWithBiometrics()
}
