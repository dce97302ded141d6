/*
 * Default onComplete for handleResult; invoking it does nothing.
 */
package app.wallet.ui

internal object NoOpFinally : () -> Unit {
    override fun invoke() = Unit
}
