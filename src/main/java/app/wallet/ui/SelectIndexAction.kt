/*
 * Callback that passes the held selection's amount to onSelect when invoked.
 */
package app.wallet.ui

class SelectIndexAction(
    private val onSelect: (Int) -> Unit,
    private val selection: StoredValueDisplay
) : Function0<Unit> {
    override fun invoke() {
        onSelect(selection.amount)
    }
}
