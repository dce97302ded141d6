package app.wallet.ui

import com.garravio.sdk.wallet.GrantCode
import com.garravio.sdk.wallet.PayRequestData

/**
 * The grant travels wrapped in GrantCode; a null instalment is passed through unchanged.
 */
suspend fun pay(repo: WalletRepo, idempotencyKey: String, accessToken: String, userUuid: String, grant: String, tradeId: String, paymentMethodUuid: String, amount: Int, currency: String, instalment: Int?) =
    repo.api.service().createPayment(idempotencyKey, accessToken, userUuid, PayRequestData(
        GrantCode(grant), tradeId, paymentMethodUuid, amount, currency, instalment
    ))
