package app.wallet.ui

/**
 * Callback that does nothing, the same as NoOpAction2.
 */
private object NoOpAction22 : () -> Unit {
    override fun invoke() = Unit
}
