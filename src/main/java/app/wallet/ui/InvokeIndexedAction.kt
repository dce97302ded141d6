/*
 * Binds an index and passes it to the owner's onSelect when invoked.
 */
package app.wallet.ui

class InvokeIndexedAction(
    private val owner: PayOfflineStoredValueState,
    private val index: Int,
) : Function0<kotlin.Unit> {
    override fun invoke() {
        this.owner.onSelect.invoke(index)
    }
}
