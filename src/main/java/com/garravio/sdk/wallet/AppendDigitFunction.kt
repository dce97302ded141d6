/*
 * Wraps a passcode view model's appendDigit so it can be passed as a string callback.
 */
package com.garravio.sdk.wallet

class AppendDigitFunction(private val receiver: PasscodeViewModel<*>) : (String) -> Unit {
    override fun invoke(p0: String) { receiver.appendDigit(p0) }
}
