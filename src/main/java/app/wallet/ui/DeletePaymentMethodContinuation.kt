package app.wallet.ui

import com.garravio.sdk.wallet.GrantCode
import com.garravio.sdk.wallet.GrantRequest

/**
 * Voids one payment method of the user, sending authCode wrapped in a GrantRequest as the grant.
 */
internal class DeletePaymentMethodContinuation(private val repo: WalletRepo, private val accessToken: String, private val userUuid: String, private val methodId: String, private val authCode: String) {
    suspend operator fun invoke() =
        repo.api.service().voidPaymentMethod(accessToken, userUuid, methodId, GrantRequest(GrantCode(authCode)))

}
