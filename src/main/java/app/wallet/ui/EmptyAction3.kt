package app.wallet.ui

/**
 * Callback that does nothing; one shared instance.
 */
internal object EmptyAction3 : () -> Unit {
	override fun invoke() = Unit
}
