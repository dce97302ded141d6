package app.wallet.ui

import com.garravio.sdk.wallet.GrantCode
import com.garravio.sdk.wallet.NewPasscodeData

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
        passcodeRequest = NewPasscodeData(
            newPassCode = newPasscode,
            hasPassCode = false,
            GrantCode(measureCode)
        )
    )
