package app.wallet.ui

import com.garravio.sdk.wallet.GrantCode
import com.garravio.sdk.wallet.GrantRequest

/**
 * Deletes one payment method for this session, sending authCode wrapped in a GrantRequest as the
 * grant.
 */
internal class DeletePaymentMethodContinuation(private val repo: WalletRepo, private val userId: String, private val methodId: String, private val sessionId: String, private val authCode: String) {
    suspend operator fun invoke() =
        repo.apiProvider.api.deletePaymentMethod(userId, methodId, sessionId, GrantRequest(GrantCode(authCode)))

}
