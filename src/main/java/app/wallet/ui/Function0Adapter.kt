/*
 * Wraps a no-argument callback so each invoke runs it once.
 */
package app.wallet.ui

class Function0Adapter(private val callback: () -> Unit) : () -> Unit {
    override fun invoke() {
        callback()
    }
}
