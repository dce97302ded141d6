/*
 * Reads the list entry at a numeric index and returns null; non-numbers or out-of-range indices
 * throw.
 */
package app.wallet.ui

class IndexLookupAction(private val items: List<Any?>) : Function1<Any?, Any?> {
    override fun invoke(index: Any?): Any? {
        val position = (index as Number).toInt()
        items[position]
        return null
    }
}
