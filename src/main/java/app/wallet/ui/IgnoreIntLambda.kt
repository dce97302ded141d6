/*
 * Singleton Int-taking function that discards its argument and does nothing.
 */
package app.wallet.ui

object IgnoreIntLambda : Function1<Int, Unit> {
    override fun invoke(p1: Int) {}
}
