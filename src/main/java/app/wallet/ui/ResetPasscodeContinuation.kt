package app.wallet.ui

import com.garravio.sdk.wallet.GrantCode
import com.garravio.sdk.wallet.IoDispatchers

class ResetPasscodeContinuation(
    private val repo: WalletRepo,
    private val accessToken: String,
    private val userId: String,
    private val passcode: String,
    private val grantCode: String,
) {
    /**
     * force is always true, and the raw grant string is wrapped in GrantCode with the confirmed
     * passcode.
     */
    suspend operator fun invoke(): TransactionResponse = repo.api.getService().resetPasscode(
        xAccessToken = accessToken,
        xUser = userId,
        passcodeConfirmRequest = IoDispatchers(confirmedPasscode = passcode, force = true, grantCode = GrantCode(grantCode)),
    )
}
