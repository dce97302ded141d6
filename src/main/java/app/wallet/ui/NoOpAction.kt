package app.wallet.ui

/**
 * Zero-argument action that does nothing.
 */
internal object NoOpAction : () -> Unit {
    /**
     * Returns Unit with no side effects, and one shared instance serves every call.
     */
    override fun invoke() = Unit
}
