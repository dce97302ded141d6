package app.wallet.ui

/**
 * Shared no-op callback, separate from UnitAction.
 */
object UnitAction2 : () -> Unit {
    override fun invoke() {
    }
}
