/*
 * Default onRefresh of StoredValueOfflineState; calling it changes nothing.
 */
package app.wallet.ui

object NoRefreshAction : () -> Unit {
    override fun invoke() {
    }
}
