package app.wallet.ui

import android.os.Bundle
import com.garravio.sdk.wallet.GrantCode
import com.garravio.sdk.wallet.IoDispatchers
import com.garravio.sdk.wallet.PasscodeConfirmErrorCode
import com.garravio.sdk.wallet.User
import com.garravio.sdk.wallet.WalletError

class PasscodeOperation(
    private val repo: WalletRepo,
    private val accessToken: String,
    private val user: User,
) : AbstractPasscodeViewModel {
    /**
     * Null until restoreState runs; both passcode requests need it.
     */
    private var grantCode: String? = null

    override fun lookupCard(errCodeString: String): WalletError {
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
     * Resets the passcode with force set, using the stored grant.
     */
    override suspend fun fetchStoredValue(passcode: String) = run {
        // Throws IllegalArgumentException if restoreState has not run.
        val grant = requireNotNull(grantCode) { "should parse argument first to get grant" }
        safeApiCall(
            block = {
                repo.api.getService().resetPasscode(
                    xAccessToken = accessToken,
                    xUser = user.uuid,
                    passcodeConfirmRequest = IoDispatchers(confirmedPasscode = passcode, force = true, grantCode = GrantCode(grant)),
                )
            },
        )
    }

    /**
     * Sets a new passcode with force set; it has the same grant requirement as the reset call.
     */
    override suspend fun fetchCard(passcode: String): Either<BaseResponse, BaseResponse> = run {
        val grant = requireNotNull(grantCode) { "should parse argument first to get grant" }
        safeApiCall(
            block = {
                repo.api.getService().setPasscode(
                    xAccessToken = accessToken,
                    xUser = user.uuid,
                    setPasscodeRequest = CheckResetPasscodeCoroutine(confirmedPasscode = passcode, force = true, grantCode = GrantCode(grant)),
                )
            },
        )
    }

    override fun restoreState(args: Bundle) {
        // A missing grantCode argument throws rather than leaving the grant null.
        grantCode = args.getString("grantCode") ?: throw Exception("argument should have grant in it")
    }
}
