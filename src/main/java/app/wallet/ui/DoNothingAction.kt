/*
 * Singleton no-argument callback whose invocation returns Unit and has no effect.
 */
package app.wallet.ui

internal object DoNothingAction : () -> Unit {
	override fun invoke() = Unit
}
