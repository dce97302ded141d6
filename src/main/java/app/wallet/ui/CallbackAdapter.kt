/*
 * Wraps a no-argument lambda; invoke delegates directly to that action.
 */
package app.wallet.ui

internal class CallbackAdapter(private val action: () -> Unit) : () -> Unit by action
