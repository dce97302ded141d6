/*
 * A callback for Int events that does nothing.
 */
package app.wallet.ui

object IntIgnoringLambda : (Int) -> Unit {
    override fun invoke(p1: Int) = Unit
}
