package app.wallet.ui

import com.garravio.sdk.wallet.GrantCode
import com.garravio.sdk.wallet.NewPasscodeData

/**
 * Sends the new passcode with the flag true (the confirmation) and the grant wrapped in GrantCode.
 */
internal suspend fun updatePasscodeCoroutine(
    repo: WalletRepo,
    accessToken: String,
    userUuid: String,
    newPasscode: String,
    grantCode: String,
) = safeEmptyApiCall {
    repo.api.service().updateTransactionPasscode(
        accessToken, userUuid,
        NewPasscodeData(newPasscode, true, GrantCode(grantCode))
    )
}
