/*
 * Binds one index, so invoking it calls the owner's onSelect with that index.
 */
package app.wallet.ui

class IndexedCallbackLambda(
    private val owner: StoredValueCardsState,
    private val index: Int
) : () -> Unit {
    override fun invoke() {
        owner.onSelect(index)
    }
}
