package app.wallet.ui

/**
 * Shared no-op callback.
 * A shared no-op callback for parameters that need a () -> Unit.
 */
object UnitAction : () -> Unit {
    override fun invoke() {
    }
}
