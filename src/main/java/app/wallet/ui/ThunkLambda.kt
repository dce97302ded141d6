/*
 * Wraps a zero-argument action so that each invoke calls it once.
 */
package app.wallet.ui

class ThunkLambda(val action: () -> Unit) : () -> Unit {
    override fun invoke() {
        action()
    };
}
