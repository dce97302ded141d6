package app.wallet.ui

import android.os.Bundle
import com.garravio.sdk.wallet.PasscodeConfirmErrorCode
import com.garravio.sdk.wallet.User
import com.garravio.sdk.wallet.WalletError

class PasscodeOperation(
    private val repo: WalletRepo,
    private val accessToken: String,
    private val user: User,
) : CardLookupService<WalletError> {
    /**
     * Null until restoreState runs; both passcode requests need it.
     */
    private var grantCode: String? = null

    override fun lookupCard(errCodeString: String?): WalletError {
        // Unknown codes fall back to SystemError
        val errCode =
            PasscodeConfirmErrorCode.values().find {
                // Case-insensitive match, so "passcodeinvalid" maps to PasscodeInvalid.
                it.name.equals(errCodeString, ignoreCase = true)
            } ?: PasscodeConfirmErrorCode.SystemError

        // SystemError and every code not listed here become UncaughtError.
        return when (errCode) {
            PasscodeConfirmErrorCode.UserStatusIncorrect -> WalletError.UserStatusIncorrect
            PasscodeConfirmErrorCode.PasscodeInvalid -> WalletError.PasscodeInvalid
            PasscodeConfirmErrorCode.PasscodeConfirmedIncorrect -> WalletError.PasscodeConfirmedIncorrect
            else -> WalletError.UncaughtError
        }
    }

    /**
     * Confirms the reset (PUT transaction-passcodes/reset, flag true), using the stored grant.
     */
    override suspend fun fetchStoredValue(passcode: String): Result<EmptyResponse> {
        // Throws IllegalArgumentException if restoreState has not run.
        val grant = requireNotNull(grantCode) { "should parse argument first to get grant" }
        return ResetPasscodeContinuation(repo, accessToken, user.uuid, passcode, grant)()
    }

    /**
     * Checks the new passcode on the same reset path (flag false); it has the same grant
     * requirement as the confirmation.
     */
    override suspend fun fetchCard(passcode: String): Result<EmptyResponse> {
        val grant = requireNotNull(grantCode) { "should parse argument first to get grant" }
        return checkResetPasscodeCoroutine(repo, accessToken, user.uuid, passcode, grant)
    }

    override fun restoreState(args: Bundle) {
        // A missing grantCode argument throws rather than leaving the grant null.
        grantCode = args.getString("grantCode") ?: throw Exception("argument should have grant in it")
    }
}
