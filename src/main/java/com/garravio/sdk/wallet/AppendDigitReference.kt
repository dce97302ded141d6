/*
 * Appends a digit to the view model's passcode input and hands the input to PasscodeSubmitAction
 * once passcodeLength reads six.
 */
package com.garravio.sdk.wallet

import app.wallet.ui.PasscodeSubmitAction

internal class AppendDigitReference(private val receiver: PasscodeEnterViewModel) : (String) -> Unit {

    override fun invoke(digit: String) {
        val submitAction = PasscodeSubmitAction(receiver)
        val current = receiver.passcodeInput.value.orEmpty()
        // Input already six characters long ignores the digit.
        if (current.length < 6) {
            receiver.passcodeInput.value = current + digit
            val size = receiver.passcodeLength.value ?: 0
            if (size == 6) {
                submitAction(requireNotNull(receiver.passcodeInput.value))
            }
        }
    }

}
