package com.garravio.sdk.wallet

/**
 * Forwards to PasscodeViewModel.deleteLastDigit, the same as RemoveLastAction.
 */
class RemoveLastCallback(private val receiver: PasscodeViewModel<*>) : () -> Unit {
    override fun invoke() = receiver.deleteLastDigit()
}
