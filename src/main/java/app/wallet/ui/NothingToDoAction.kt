package app.wallet.ui

/**
 * Action that does nothing.
 */
object NothingToDoAction : Function0<Unit> {
    /**
     * The body is empty, so it can serve as a () -> Unit callback that does nothing.
     */
    override fun invoke() {}
}
