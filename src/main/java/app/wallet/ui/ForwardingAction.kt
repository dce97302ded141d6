/*
 * Wraps a no-argument action so that invoking this object runs it.
 */
package app.wallet.ui

class ForwardingAction(val action: () -> Unit) : () -> Unit {
    override fun invoke() = action()
}
