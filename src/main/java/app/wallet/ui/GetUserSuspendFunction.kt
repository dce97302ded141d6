package app.wallet.ui

/**
 * Passes both fields, in this order, to the verification API's verify call.
 */
suspend fun getUserSuspendFunction(
    walletRepo: WalletRepo,
    field1: String,
    field2: String,
) = walletRepo
    .api.verificationApi()
    .verify(field1, field2)
