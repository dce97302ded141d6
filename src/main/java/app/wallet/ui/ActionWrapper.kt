/*
 * Function object that runs the wrapped no-argument lambda when invoked.
 */
package app.wallet.ui

private class ActionWrapper(val action: () -> Unit) : () -> Unit {
    override fun invoke() {
        action()
    }
}
