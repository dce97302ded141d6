/*
 * Shared callback with an empty body, so running it has no effect.
 */
package app.wallet.ui

object NoOpCallback : () -> Unit {
    override fun invoke() {
    }
}
