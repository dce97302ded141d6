package app.wallet.ui

import com.garravio.sdk.wallet.GrantCode
import com.garravio.sdk.wallet.NewPasscodeData

internal class CheckUpdatePasscodeCoroutine(
    private val repo: WalletRepo,
    private val accessToken: String,
    private val userUuid: String,
    private val newPasscode: String,
    private val grantCode: String,
) {
    /**
     * Each call sends one update request (PUT transaction-passcodes): the new passcode goes in the
     * body, the grant is wrapped in a GrantCode, and the flag is always false (a check only).
     */
    suspend operator fun invoke() = safeEmptyApiCall {
        repo.api.service().updateTransactionPasscode(
            accessToken,
            userUuid,
            NewPasscodeData(
                newPasscode,
                false,
                GrantCode(grantCode)
            )
        )
    }
}
