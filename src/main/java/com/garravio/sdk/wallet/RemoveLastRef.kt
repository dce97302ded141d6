package com.garravio.sdk.wallet

/**
 * Lets the keypad call deleteLastDigit as a plain function value.
 */
class RemoveLastRef(private val receiver: PasscodeViewModel<*>) : Function0<Unit> {
    override fun invoke() {
        receiver.deleteLastDigit()
    }
}
