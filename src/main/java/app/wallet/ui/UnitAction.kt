package app.wallet.ui

/**
 * Shared no-op callback.
 */
object UnitAction : () -> Unit {
    override fun invoke() {
    }
}
