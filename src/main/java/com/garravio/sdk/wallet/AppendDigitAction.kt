/*
 * Adapts PasscodeViewModel.appendDigit into a (String) -> Unit callback value.
 */
package com.garravio.sdk.wallet

class AppendDigitAction(private val receiver: PasscodeViewModel<*>) : (String) -> Unit {
    override fun invoke(p1: String) = receiver.appendDigit(p1)
}
