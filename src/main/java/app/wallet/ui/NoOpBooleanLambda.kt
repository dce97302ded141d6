/*
 * A (Boolean) -> Unit callback that ignores its argument and does nothing.
 */
package app.wallet.ui

object NoOpBooleanLambda : (Boolean) -> Unit {
    override fun invoke(param: Boolean) {}
}
