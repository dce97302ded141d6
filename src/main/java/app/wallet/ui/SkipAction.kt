/*
 * No-argument function object whose invoke does nothing and returns Unit.
 */
package app.wallet.ui

private object SkipAction : () -> Unit {
    override fun invoke() = Unit
}
