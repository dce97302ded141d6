/*
 * Wraps another zero-argument action and runs it on each invoke.
 */
package app.wallet.ui

class InvokeAction(private val action: Function0<kotlin.Unit>) : Function0<kotlin.Unit> {
    override fun invoke() {
        this.action.invoke()
    }
}
