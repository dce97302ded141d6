package app.wallet.ui

import com.garravio.sdk.wallet.PendingPayment
import retrofit2.Response

internal class GetPendingPaymentsCoroutine(
    private val repo: WalletRepo,
    private val code: String,
) : suspend () -> Response<PendingPayment> {
    /**
     * Returns the service response for the pending payment with this code.
     */
    override suspend operator fun invoke(
    ): Response<PendingPayment> = repo.api.service().getPendingPayments(code)
}
