package app.wallet.ui

import com.garravio.sdk.wallet.GrantCode
import com.garravio.sdk.wallet.NewPasscodeData

class ResetPasscodeContinuation(
    private val repo: WalletRepo,
    private val accessToken: String,
    private val userId: String,
    private val passcode: String,
    private val grantCode: String,
) {
    /**
     * isConfirmation is always true, and the raw grant string is wrapped in GrantCode with the
     * confirmed passcode.
     */
    suspend operator fun invoke(): Result<EmptyResponse> = safeEmptyApiCall {
        repo.api.service().resetTransactionPasscode(
            accessToken,
            userId,
            NewPasscodeData(newPasscode = passcode, isConfirmation = true, grant = GrantCode(grantCode)),
        )
    }
}
