package app.wallet.ui

import com.garravio.sdk.wallet.VerificationVerify

internal class VerifyCodeContinuation(
	private val repo: WalletRepo,
	private val requestId: String,
	private val verificationCode: String,
	private val token: String,
	private val deviceId: String,
) {
	/**
	 * Submits the entered code and returns the raw API result.
	 */
	suspend fun verify(): Any? {
		// The body sends token as the verification id, with the device id.
		val body = VerificationVerify(
			verificationId = token,
			device = deviceId,
		)
		return repo.apiProvider.walletApi.verifyVerificationCode(
			requestIdHeader = requestId,
			verificationCode = verificationCode,
			body = body,
		)
	}
}
