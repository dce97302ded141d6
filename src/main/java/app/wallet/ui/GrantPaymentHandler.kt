/*
 * Implements CardLookupService for a passcode flow bound to a grant code. restoreState reads the
 * grant from the argument bundle. Both passcode calls then pass the repo, access token, user uuid,
 * passcode and grant to an update or a check coroutine. lookupCard turns an error-name string into
 * a WalletFailure. restoreState must run before fetchStoredValue or fetchCard, or they throw
 * IllegalArgumentException.
 */
package app.wallet.ui

import android.os.Bundle
import com.garravio.sdk.wallet.PasscodeStatusError
import com.garravio.sdk.wallet.User
import com.garravio.sdk.wallet.WalletFailure

internal class GrantPaymentHandler(
    private val repo: WalletRepo,
    private val accessToken: String,
    private val user: User
) : CardLookupService<WalletFailure> {

    // holds value after argument is parsed
    private var grantCode: String? = null

    /**
     * Compares input case-insensitively with PasscodeStatusError names. Null or unknown input
     * becomes SystemError, which, like any unlisted status, gives UncaughtError. For example,
     * "passcodeinvalid" gives PasscodeInvalid.
     */
    override fun lookupCard(input: String?): WalletFailure {
        val code = PasscodeStatusError.values()
            .firstOrNull { it.name.equals(input, ignoreCase = true) }
            ?: PasscodeStatusError.SystemError
        return when (code) {
            PasscodeStatusError.UserStatusIncorrect -> WalletFailure.UserStatusIncorrect
            PasscodeStatusError.PasscodeIncorrect -> WalletFailure.PasscodeIncorrect
            PasscodeStatusError.PasscodeConfirmedIncorrect -> WalletFailure.PasscodeConfirmedIncorrect
            PasscodeStatusError.PasscodeInvalid -> WalletFailure.PasscodeInvalid
            else -> WalletFailure.UncaughtError
        }
    }

    override suspend fun fetchStoredValue(passcode: String): Result<EmptyResponse> {
        val grant = grantCode ?: throw IllegalArgumentException("should parse argument first to get grant")
        return updatePasscodeCoroutine(
            repo, accessToken, user.uuid, passcode, grant
        )
    }

    override suspend fun fetchCard(passcode: String): Result<EmptyResponse> {
        val grant = grantCode ?: throw IllegalArgumentException("should parse argument first to get grant")
        return CheckUpdatePasscodeCoroutine(
            repo, accessToken, user.uuid, passcode, grant
        ).invoke()
    }

    /**
     * A missing "grantCode" entry throws here, so grantCode is never left null after a successful
     * call.
     */
    override fun restoreState(args: Bundle) {
        val code = args.getString("grantCode")
        if (code != null) {
            grantCode = code
        } else {
            throw Exception("argument should have grant in it")
        }
    }
}
