/*
 * Shared no-op zero-argument action for places that require a callback.
 */
package app.wallet.ui

object EmptyAction : Function0<kotlin.Unit> {
    override fun invoke() {
    }
}
