/*
 * Callback that clears AddCardViewModel's loading flag before running onDone.
 */
package app.wallet.ui

class DismissAction(private val owner: AddCardViewModel, private val onDone: () -> Unit) : () -> Unit {
    override fun invoke() {
        owner.loading.value = false
        onDone()
    }
}
