/*
 * Returns null for any argument, ignoring its input.
 */
package app.wallet.ui

object AlwaysNullFunction : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = null
}
