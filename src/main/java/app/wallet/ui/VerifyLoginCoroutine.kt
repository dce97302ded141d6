package app.wallet.ui

import com.garravio.sdk.wallet.VerifyCode

suspend fun verifyLogin(
    repository: WalletRepo,
    encryptedPayload: String,
    verificationCode: String
): EmptyResponse =
    repository.apiClient.authService().verifyLogin(verificationCode, VerifyCode(encryptedPayload))
