/*
 * Stateless function object that ignores its argument and always returns null.
 */
package app.wallet.ui

internal object NullResultFunction : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return null
    }
}
