package app.wallet.ui

/**
 * Callback that does nothing, the same as SkipAction.
 */
private object IgnoreCallAction : () -> Unit {
    override fun invoke() = Unit
}
