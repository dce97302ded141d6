/*
 * Sends one request to create the user's transaction passcode, using the token and user UUID held
 * by the object. safeEmptyApiCall wraps the result.
 */
package app.wallet.ui

import com.garravio.sdk.wallet.PasscodeData

/** Invokes the set-passcode API call (POST transaction-passcodes). */
internal class CreatePasscodeCall(
    private val repo: WalletRepo,
    private val accessToken: String,
    private val userUuid: String,
    private val passcode: String,
) {
    suspend operator fun invoke() = safeEmptyApiCall {
        // The passcode is always sent with the flag set to true.
        repo.api.service().createTransactionPasscode(
            accessToken,
            userUuid,
            PasscodeData(passcode, true),
        )
    }
}
