package app.wallet.ui

import com.garravio.sdk.wallet.GrantCode
import com.garravio.sdk.wallet.UpdatePasscodeRequest

internal class CheckUpdatePasscodeCoroutine(
    private val repo: WalletRepo,
    private val walletId: String,
    private val passcode: String,
    private val currentPasscode: String,
    private val newPasscode: String,
) {
    /**
     * Each call sends one update request: the current passcode goes in the body, the new one is
     * wrapped in a GrantCode, and the flag is always false.
     */
    suspend operator fun invoke() =
        repo.service.api().updatePasscode(
            walletId,
            passcode,
            UpdatePasscodeRequest(
                currentPasscode,
                false,
                GrantCode(newPasscode)
            )
        )
}
