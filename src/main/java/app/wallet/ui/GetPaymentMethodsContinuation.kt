package app.wallet.ui

/**
 * Forwards every argument by name, unchanged, to the service's getPaymentMethods.
 */
internal suspend fun WalletRepo.getPaymentMethods(
    walletId: String,
    userToken: String,
    email: String,
    currency: String,
    token: String
) = api.service().getPaymentMethods(
    walletId = walletId,
    userToken = userToken,
    email = email,
    currency = currency,
    token = token,
)
