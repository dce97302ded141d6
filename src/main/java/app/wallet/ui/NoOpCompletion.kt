/*
 * Default onSharedFail for handleResult; invoking it does nothing.
 */
package app.wallet.ui

internal object NoOpCompletion : () -> Unit {
    override fun invoke() = Unit
}
