/*
 * Sets the pay-offline view model's loading flag to false when invoked.
 */
package app.wallet.ui

class HideDialogLambda(private val state: PayOfflineViewModel) : () -> Unit {
    override fun invoke() {
        state.mutableLoading.value = false
    }
}
