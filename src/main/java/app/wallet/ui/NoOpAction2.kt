package app.wallet.ui

/**
 * Callback that does nothing, for slots where no action is needed.
 */
private object NoOpAction2 : () -> Unit {
    override fun invoke() = Unit
}
