package app.wallet.ui

private class GetPendingPaymentsCoroutine(
    private val repo: WalletRepo,
    private val walletId: String,
) {
    /**
     * Returns the raw service response for this wallet, untyped.
     */
    suspend operator fun invoke(
    ): Any? = repo.apiProvider.service().getPendingPayments(walletId)
}
