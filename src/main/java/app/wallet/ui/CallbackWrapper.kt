/*
 * Function object that runs the wrapped no-argument callback each time it is invoked.
 */
package app.wallet.ui

internal class CallbackWrapper(private val callback: () -> Unit) : () -> Unit {
    override fun invoke() {
        callback()
    }
}
