package app.wallet.ui

/** Empty unit function. */
internal object EmptyUnitAction : () -> Unit {
    /**
     * Shared instance for a () -> Unit parameter where nothing should happen.
     */
    override operator fun invoke() {
        // no-op
    }
}
