/*
 * Maps a position to transform(items[position]); an out-of-range position throws
 * IndexOutOfBoundsException.
 */
package app.wallet.ui

internal class ListItemMapper(
    private val transform: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(p1: Int): Any? = transform(items[p1])
}
