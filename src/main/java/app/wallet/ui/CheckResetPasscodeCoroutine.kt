package app.wallet.ui

import com.garravio.sdk.wallet.GrantCode
import com.garravio.sdk.wallet.PasscodeRequest

/**
 * Resets with hasPassCode false; measureCode is sent as the grant code.
 */
suspend fun checkResetPasscodeCoroutine(
    repo: WalletRepo,
    accessToken: String,
    virtualWallet: String,
    newPasscode: String,
    measureCode: String
) =
    repo.walletApi.service().checkResetPasscode(
        token = accessToken,
        uuid = virtualWallet,
        passcodeRequest = PasscodeRequest(
            newPassCode = newPasscode,
            hasPassCode = false,
            GrantCode(measureCode)
        )
    )
