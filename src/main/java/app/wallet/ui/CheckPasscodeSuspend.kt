package app.wallet.ui

import com.garravio.sdk.wallet.PasscodeData

class CheckPasscodeSuspend(private val repo: WalletRepo, private val accessToken: String, private val userUuid: String, private val passcode: String) {
    suspend operator fun invoke(): Result<EmptyResponse> {
        // The PasscodeData flag is always false here: the first entry is only checked against the
        // rules.
        return safeEmptyApiCall { repo.api.service().createTransactionPasscode(accessToken, userUuid, PasscodeData(passcode, false)) }
    }
}
