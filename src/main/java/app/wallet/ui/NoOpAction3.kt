package app.wallet.ui

/**
 * Stateless do-nothing action; StoredValueOfflineState uses it as the default onRefresh.
 */
object NoOpAction3 : () -> Unit {
    override fun invoke() {
    }
}
