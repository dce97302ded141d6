package app.wallet.ui

import com.garravio.sdk.wallet.VerificationVerify

/**
 * Confirms the passcode-reset code; the answer holds the grant that lets a new passcode be set.
 */
suspend fun verifyForgetCodeCoroutine(
    repo: WalletRepo, accessToken: String, userUuid: String,
    verifyCode: String, channel: String
) = safeApiCall {
    repo.api.service().confirmPasscodeVerification(
        accessToken,
        userUuid,
        VerificationVerify(
            code = verifyCode,
            channel = channel
        )
    )
}
