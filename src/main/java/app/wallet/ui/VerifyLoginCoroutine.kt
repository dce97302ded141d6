package app.wallet.ui

import com.garravio.sdk.wallet.VerifyCodeData

suspend fun verifyLogin(
    repository: WalletRepository,
    encryptedPayload: String,
    verificationCode: String
): EmptyResponse =
    repository.apiClient.authService().verifyLogin(verificationCode, VerifyCodeData(encryptedPayload))
