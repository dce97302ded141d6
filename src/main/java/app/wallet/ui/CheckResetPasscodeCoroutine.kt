package app.wallet.ui

import com.garravio.sdk.wallet.GrantCode
import com.garravio.sdk.wallet.NewPasscodeData

/**
 * Checks a new passcode on the reset path with isConfirmation false; grantCode is sent as the
 * grant.
 */
suspend fun checkResetPasscodeCoroutine(
    repo: WalletRepo,
    accessToken: String,
    userUuid: String,
    newPasscode: String,
    grantCode: String
) = safeEmptyApiCall {
    repo.api.service().resetTransactionPasscode(
        accessToken,
        userUuid,
        NewPasscodeData(
            newPasscode = newPasscode,
            isConfirmation = false,
            GrantCode(grantCode)
        )
    )
}
