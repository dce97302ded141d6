package app.wallet.ui

/**
 * Callback that does nothing; one shared instance.
 */
internal object NoOpAction5 : () -> Unit {
	override fun invoke() = Unit
}
