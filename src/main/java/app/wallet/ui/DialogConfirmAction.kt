/*
 * Function object whose invoke forwards directly to the wrapped no-argument action.
 */
package app.wallet.ui

internal class DialogConfirmAction(private val action: () -> Unit) : () -> Unit {
    override fun invoke() = action()
}
