/*
 * Default onFail for handleResult that discards the ErrorData it receives.
 */
package app.wallet.ui

internal object IgnoreResultAction : (ErrorData) -> Unit {
    override fun invoke(errorData: ErrorData) = Unit
}
