package app.wallet.ui

import android.os.Bundle
import com.garravio.sdk.wallet.DialogType
import com.garravio.sdk.wallet.PasscodeCheckError
import com.garravio.sdk.wallet.PasscodeError
import com.garravio.sdk.wallet.PasscodeVerifyResult
import com.garravio.sdk.wallet.User
import com.garravio.sdk.wallet.VerifyChannelErrorCode
import com.garravio.sdk.wallet.VerifyCodeErrorCode

/** 根据 mode 选择不同的校验流程。 */
class CardInputViewModel(
    val repo: WalletRepo,
    val accessToken: String,
    val user: User,
    val mode: Int,
) : VerificationApi<EmptyResponse, BaseResponse>, CardLookupService, SendApi<EmptyResponse> {

    /**
     * The dialog for a failed send. Mode 1 reuses the verify-code mapping. Every other mode
     * matches the code to VerifyChannelErrorCode by enum name, ignoring case.
     */
    override fun getCardSession(errorCode: String?): DialogType? {
        return when (mode) {
            1 -> DialogType.fromChannelCode(verifyCodeError(errorCode))
            else -> {
                // A null or unmatched code falls back to SystemError, so it ends as
                // DialogType.SystemError.
                val code = VerifyChannelErrorCode.values()
                    .firstOrNull { it.name.equals(errorCode, ignoreCase = true) }
                    ?: VerifyChannelErrorCode.SystemError
                when (code) {
                    VerifyChannelErrorCode.VerifiedCodeRestricted -> DialogType.Restricted
                    // Channel and type mismatches map to SystemFatalError, not the plain
                    // SystemError.
                    VerifyChannelErrorCode.ChannelIncorrect,
                    VerifyChannelErrorCode.ChannelInvalid,
                    VerifyChannelErrorCode.TypeIncorrect -> DialogType.SystemFatalError
                    VerifyChannelErrorCode.UserStatusIncorrect -> DialogType.UserStatusIncorrect
                    VerifyChannelErrorCode.VerifiedCodeTempRestricted -> DialogType.TempRestricted
                    else -> DialogType.SystemError
                }
            }
        }
    }

    override suspend fun submit(value: String?): Any? =
        requestApi { repo.api.submit(accessToken, user.id, value) }

    /**
     * A failed verify: its dialog (none for a wrong or invalid code) and the code field's message.
     */
    override fun getVerifyErrorData(errorCode: String?): VerifyErrorData {
        val code = verifyCodeError(errorCode)
        return VerifyErrorData(DialogType.fromChannelCode(code), PasscodeVerifyResult.fromErrorCode(code))
    }

    /**
     * The VerifyCodeErrorCode of that name, ignoring case; SystemError for null or no match.
     */
    private fun verifyCodeError(errorCode: String?): VerifyCodeErrorCode =
        VerifyCodeErrorCode.values().firstOrNull { it.name.equals(errorCode, ignoreCase = true) }
            ?: VerifyCodeErrorCode.SystemError

    /**
     * A failed resend. The restricted flag is true only for VerifiedCodeRestricted.
     */
    override fun getCardByToken(errorCode: String?): ResendErrorData {
        val code = PasscodeError.fromName(errorCode)
        return ResendErrorData(
            DialogType.fromRestrictionCode(code),
            code == PasscodeError.VerifiedCodeRestricted
        )
    }

    override fun toPasscodeError(errorCode: String?): Any {
        // A null or unmatched name falls back to SystemError, which ends as UncaughtError.
        val code = PasscodeError.values()
            .firstOrNull { it.name.equals(errorCode, ignoreCase = true) }
            ?: PasscodeError.SystemError
        return when (code) {
            PasscodeError.UserStatusIncorrect -> PasscodeCheckError.UserStatusIncorrect
            PasscodeError.PasscodeInvalid -> PasscodeCheckError.PasscodeInvalid
            PasscodeError.PasscodeConfirmedIncorrect -> PasscodeCheckError.PasscodeConfirmedIncorrect
            else -> PasscodeCheckError.UncaughtError
        }
    }

    /**
     * Sends a code over channel: modes 1 and 2 for the wallet's activation, any other mode for a
     * passcode reset.
     */
    override suspend fun fetchCard(channel: String): Result<EmptyResponse> {
        return when (mode) {
            1, 2 -> repo.sendVerifications(accessToken, user.uuid, channel)
            else -> repo.sendForgetVerifications(accessToken, user.uuid, channel)
        }
    }

    /**
     * Mode 2 verifies the activation code, whose success has no body. Every other mode confirms a
     * passcode-reset code and keeps the GrantResponse.
     */
    override suspend fun verify(code: String, channel: String): Result<BaseResponse> {
        return when (mode) {
            2 -> VerifyCodeContinuation(repo, accessToken, user.uuid, code, channel).verify()
            else -> verifyForgetCodeCoroutine(repo, accessToken, user.uuid, code, channel)
        }
    }

    override fun restoreState(savedInstanceState: Bundle) {

    }
}
