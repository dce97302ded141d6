package app.wallet.ui

/** No-op action taking an index. */
internal object NoOpIntConsumer : (Int) -> Unit {
    /**
     * The index is ignored. Use this wherever an (Int) -> Unit handler is required.
     */
    override operator fun invoke(segmentIndex: Int) {
        // No-op
    }
}
