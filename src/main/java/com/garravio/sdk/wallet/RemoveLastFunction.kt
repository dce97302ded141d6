package com.garravio.sdk.wallet

/**
 * This is the backspace action. A null or empty passcode is left unchanged.
 */
internal class RemoveLastFunction(private val receiver: PasscodeEnterViewModel) : Function0<Unit> {
    override fun invoke() {
        val value = receiver.passcodeInput.value
        // Drops the last character only while fewer than six are entered
        if (!value.isNullOrEmpty() && value.length < 6) {
            receiver.passcodeInput.value = value.dropLast(1)
        }
    }
}
