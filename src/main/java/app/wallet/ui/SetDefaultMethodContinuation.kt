package app.wallet.ui

import com.garravio.sdk.wallet.PayTypeRequest

/**
 * The request body carries only the method type. The ids and token go as separate arguments.
 */
suspend fun setDefaultMethod(
    repo: WalletRepo,
    accountId: String,
    methodId: String,
    sessionToken: String,
    methodType: String
) = repo.api.walletService().setDefaultPaymentMethod(
    cloverId = accountId,
    id = methodId,
    sessionToken = sessionToken,
    request = PayTypeRequest(type = methodType)
)
