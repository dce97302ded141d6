/*
 * Wraps a callback so each no-argument call passes the fixed type.
 */
package app.wallet.ui

private class ItemClickAction(private val callback: (Int) -> Unit, private val type: Int) : () -> Unit {
    override fun invoke() {
        callback(type)
    }
}
