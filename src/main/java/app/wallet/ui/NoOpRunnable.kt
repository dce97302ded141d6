/*
 * Shared no-argument function object whose body is empty, so calls do nothing.
 */
package app.wallet.ui

object NoOpRunnable : () -> Unit {
    override fun invoke() {
    }
}
