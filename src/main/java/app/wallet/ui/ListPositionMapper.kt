/*
 * Turns list and mapper into an index function: invoke(i) returns mapper(list[i]).
 */
package app.wallet.ui

internal class ListPositionMapper(
    private val mapper: (Any?) -> Any?,
    private val list: List<Any?>,
) : (Int) -> Any?  {

    override fun invoke(index: Int): Any? {
        return mapper(list[index])
    }
}
