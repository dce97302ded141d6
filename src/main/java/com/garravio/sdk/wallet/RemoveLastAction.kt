package com.garravio.sdk.wallet

/**
 * Adapts PasscodeViewModel.deleteLastDigit into a no-argument function for callers taking () -> Unit.
 */
class RemoveLastAction(private val receiver: PasscodeViewModel<*>) : () -> Unit {
    override fun invoke() = receiver.deleteLastDigit()
}
