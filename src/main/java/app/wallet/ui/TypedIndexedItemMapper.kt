/*
 * Looks up items[index] and applies transform to it; an out-of-range index throws.
 */
package app.wallet.ui

private class TypedIndexedItemMapper<T, R>(
    private val transform: (T) -> R,
    private val items: List<T>,
) : (Int) -> R {
    override fun invoke(index: Int): R = transform(items[index])
}
