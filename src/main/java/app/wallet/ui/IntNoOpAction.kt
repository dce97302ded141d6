/*
 * Single shared Int callback that ignores its argument and has no effect.
 */
package app.wallet.ui

object IntNoOpAction : (Int) -> Unit {
    override fun invoke(p1: Int) {
    }
}
