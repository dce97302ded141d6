/*
 * Wraps a callback, and invoking the wrapper simply calls the wrapped callback.
 */
package app.wallet.ui

class UnitCallbackLambda(
    private val callback: () -> Unit
) : () -> Unit {
    override fun invoke() {
        callback()
    }
}
