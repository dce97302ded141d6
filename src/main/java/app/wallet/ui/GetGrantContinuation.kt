package app.wallet.ui

import com.garravio.sdk.wallet.GrantPasscodeData

/**
 * Requests a grant for the method, passing only the session id.
 */
internal class GetGrantContinuation(private val repo: WalletRepo, private val userId: String, private val methodId: String, private val sessionId: String) {
    suspend operator fun invoke() =
        repo.apiProvider.api.getGrant(userId, methodId, GrantPasscodeData(sessionId))

}

private val WalletRepo.apiProvider get() = api

private val WalletApi.api get() = service()

/**
 * Asks the server for a grant to the user's wallet with the given passcode data.
 */
private suspend fun com.garravio.sdk.wallet.WalletApi.getGrant(accessToken: String, userUuid: String, data: GrantPasscodeData) =
    grantAccess(accessToken, userUuid, data)
