package app.wallet.ui

import com.garravio.sdk.wallet.GrantCode
import com.garravio.sdk.wallet.IoDispatchers

/**
 * Sends the new passcode with the code, the flag true and the pin wrapped in GrantCode.
 */
private suspend fun updatePasscodeCoroutine(
    repo: WalletRepo,
    walletId: String,
    passcode: String,
    code: String,
    pin: String,
) = repo.api.service().updatePasscode(
    walletId, passcode,
    IoDispatchers(code, true, GrantCode(pin))
)
