/*
 * Default onError for handleResult that discards the exception and does nothing.
 */
package app.wallet.ui

internal object IgnoreErrorAction : (Exception) -> Unit {
    override fun invoke(exception: Exception) = Unit
}
