/*
 * A no-argument function object that does nothing and returns Unit.
 */
package app.wallet.ui

object ReturnUnitLambda : () -> Unit {
    override fun invoke() = Unit
}
