/*
 * Singleton no-argument callback that returns Unit and changes nothing when invoked.
 */
package app.wallet.ui

internal object IdleAction : () -> Unit {
	override fun invoke() = Unit
}
