/*
 * Maps a list index to the transformed item; the index must be in range.
 */
package app.wallet.ui

class IndexedItemMapper(private val transform: (Any?) -> Any?, private val items: List<Any>) : Function1<Int, Any?> {
    override operator fun invoke(index: Int): Any? {
        return transform(items[index])
    }
}
