package collection

object CollectionUtils {
    /** The items in order, as a new list. */
    fun <T> asList(vararg items: T): List<T> = items.toList()
}
