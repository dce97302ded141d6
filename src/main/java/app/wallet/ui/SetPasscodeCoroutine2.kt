package app.wallet.ui

import com.garravio.sdk.wallet.PasscodeData

/** Invokes the setPasscode API call. */
internal class SetPasscodeCoroutine(
    private val repo: WalletRepo,
    private val currentPasscode: String,
    private val newPasscode: String,
    private val passcode: String,
) {
    /**
     * The flag in PasscodeData is always true for this call.
     */
    suspend operator fun invoke() = repo.api.service().setPasscode(
        currentPasscode,
        newPasscode,
        PasscodeData(passcode, true),
    )
}
