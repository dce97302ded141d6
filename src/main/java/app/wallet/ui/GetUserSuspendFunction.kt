package app.wallet.ui

/**
 * Fetches the user (GET users/{uuid}) with the access token.
 */
suspend fun getUserSuspendFunction(
    walletRepo: WalletRepo,
    accessToken: String,
    userUuid: String,
) = safeApiCall {
    walletRepo.api.service().getUser(accessToken, userUuid)
}
