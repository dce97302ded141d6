/*
 * Shared callback that accepts a call and does nothing with it.
 */
package app.wallet.ui

object NoOpSignal : () -> Unit {
    override fun invoke() {}
}
