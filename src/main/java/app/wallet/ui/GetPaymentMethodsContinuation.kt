package app.wallet.ui

/**
 * Forwards every argument in order, unchanged, to the service's getPaymentMethods.
 */
internal suspend fun WalletRepo.getPaymentMethods(
    walletId: String,
    userToken: String,
    email: String,
    currency: String,
    token: String
) = api.service().getPaymentMethods(
    walletId,
    userToken,
    email,
    currency,
    token,
)
