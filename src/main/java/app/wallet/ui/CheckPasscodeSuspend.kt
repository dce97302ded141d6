package app.wallet.ui

import com.garravio.sdk.wallet.PasscodeData

class CheckPasscodeSuspend(private val repo: WalletRepo, private val userId: String, private val passcode: String, private val sessionToken: String) {
    suspend operator fun invoke(): WalletResult<IdInfo> {
        // The second PasscodeData field is always false here; the API result is returned
        // unchanged.
        return repo.api.service().checkPasscode(userId, passcode, PasscodeData(sessionToken, false))
    }
}
