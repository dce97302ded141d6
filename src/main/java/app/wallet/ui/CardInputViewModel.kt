package app.wallet.ui

import android.os.Bundle
import com.garravio.sdk.wallet.DialogType
import com.garravio.sdk.wallet.PasscodeConfirmErrorCode
import com.garravio.sdk.wallet.PasscodeError
import com.garravio.sdk.wallet.PasscodeVerifyResult
import com.garravio.sdk.wallet.User
import com.garravio.sdk.wallet.VerifyCodeErrorCode
import com.garravio.sdk.wallet.WalletError

/**
 * 根据 mode 选择不同的校验流程。
 * Mode 0 sets the first passcode (POST transaction-passcodes), 1 and 2 send and verify the
 * activation SMS code, 3 and 4 send and verify the forgot-passcode SMS code (whose verify gives a
 * grant, V).
 */
internal class CardInputViewModel<V : BaseResponse>(
    val repo: WalletRepo,
    val accessToken: String,
    val user: User,
    val mode: Int,
) : VerificationApi<EmptyResponse, V>, CardLookupService<WalletError>, SendApi<EmptyResponse> {

    /**
     * Maps a send error by enum name, ignoring case. A null or unmatched code falls back to
     * SystemError.
     */
    override fun getCardSession(errorCode: String?): DialogType =
        DialogType.fromRestrictionCode(PasscodeError.fromName(errorCode))

    override suspend fun fetchStoredValue(passcode: String): Result<EmptyResponse> =
        CreatePasscodeCall(repo, accessToken, user.uuid, passcode)()

    /**
     * The restricted flag is true only for VerifiedCodeRestricted.
     */
    override fun getCardByToken(errorCode: String?): ResendErrorData {
        val code = PasscodeError.fromName(errorCode)
        return ResendErrorData(DialogType.fromRestrictionCode(code), code == PasscodeError.VerifiedCodeRestricted)
    }

    override fun getVerifyErrorData(errorCode: String?): VerifyErrorData {
        val code = VerifyCodeErrorCode.values()
            .firstOrNull { it.name.equals(errorCode, ignoreCase = true) }
            ?: VerifyCodeErrorCode.SystemError
        return VerifyErrorData(DialogType.fromChannelCode(code), PasscodeVerifyResult.fromErrorCode(code))
    }

    override fun lookupCard(errorCode: String?): WalletError {
        // A null or unmatched name falls back to SystemError, which ends as UncaughtError.
        val code = PasscodeConfirmErrorCode.values()
            .firstOrNull { it.name.equals(errorCode, ignoreCase = true) }
            ?: PasscodeConfirmErrorCode.SystemError
        return when (code) {
            PasscodeConfirmErrorCode.UserStatusIncorrect -> WalletError.UserStatusIncorrect
            PasscodeConfirmErrorCode.PasscodeInvalid -> WalletError.PasscodeInvalid
            PasscodeConfirmErrorCode.PasscodeConfirmedIncorrect -> WalletError.PasscodeConfirmedIncorrect
            else -> WalletError.UncaughtError
        }
    }

    /**
     * Mode 0 checks the passcode against the rules; the SMS modes (re)send a code over the given
     * channel.
     */
    override suspend fun fetchCard(destRequestCode: String): Result<EmptyResponse> {
        return when (mode) {
            0 -> CheckPasscodeSuspend(repo, accessToken, user.uuid, destRequestCode)()
            1, 2 -> repo.sendVerifications(accessToken, user.uuid, destRequestCode)
            else -> repo.sendForgetVerifications(accessToken, user.uuid, destRequestCode)
        }
    }

    /**
     * Only mode 4 keeps a response body (the grant); the activation code's verify has none.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun verify(code: String, channel: String): Result<V> {
        return when (mode) {
            4 -> verifyForgetCodeCoroutine(repo, accessToken, user.uuid, code, channel)
            else -> VerifyCodeContinuation(repo, accessToken, user.uuid, code, channel).verify()
        } as Result<V>
    }

    override fun restoreState(savedInstanceState: Bundle) {

    }
}
