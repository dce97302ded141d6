/*
 * A () -> Unit callback that does nothing, for parameters that require an action.
 */
package app.wallet.ui

object EmptyLambda : () -> Unit {
    override fun invoke() {
    }
}
