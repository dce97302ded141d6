package app.wallet.ui

/** Empty callback. */
internal object EmptyUnitCallback : () -> Unit {
    /**
     * Shared instance for a () -> Unit parameter where nothing should happen.
     */
    override operator fun invoke() {
        // no-op
    }
}
