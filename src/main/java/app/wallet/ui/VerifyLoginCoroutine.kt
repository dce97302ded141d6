/*
 * Confirms a login intent with the verification code through the API; safeApiCall wraps the
 * outcome as a Result of MultipassData.
 */
package app.wallet.ui

import com.garravio.sdk.wallet.MultipassData
import com.garravio.sdk.wallet.VerifyCode

suspend fun verifyLogin(
    repository: WalletRepo,
    loginIntentId: String,
    verificationCode: String
): Result<MultipassData> =
    safeApiCall { repository.api.service().confirmLoginIntent(loginIntentId, VerifyCode(verificationCode)) }
