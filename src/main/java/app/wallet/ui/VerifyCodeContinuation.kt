/*
 * Holds the inputs for one code-verification request and sends them through the repo's API service
 * when verify is called.
 */
package app.wallet.ui

import com.garravio.sdk.wallet.VerificationVerify

internal class VerifyCodeContinuation(
	private val repo: WalletRepo,
	private val accessToken: String,
	private val userUuid: String,
	private val verificationCode: String,
	private val channel: String,
) {
	/**
	 * Submits the entered activation code; a success carries no body.
	 */
	suspend fun verify(): Result<EmptyResponse> {
		// Code and channel go in the body, while the token and user id are separate call
		// arguments.
		val body = VerificationVerify(
			code = verificationCode,
			channel = channel,
		)
		// safeEmptyApiCall produces the Result that is returned to the caller.
		return safeEmptyApiCall {
			repo.api.service().verifyCode(accessToken, userUuid, body)
		}
	}
}
