package app.wallet.ui

import android.os.Bundle
import com.garravio.sdk.wallet.ApiErrorCode
import com.garravio.sdk.wallet.DialogType
import com.garravio.sdk.wallet.PasscodeCheckError
import com.garravio.sdk.wallet.PasscodeError
import com.garravio.sdk.wallet.User
import com.garravio.sdk.wallet.VerifyChannelErrorCode
import com.garravio.sdk.wallet.VerifyCodeErrorCode
import com.garravio.sdk.wallet.WalletError

/** 根据 mode 选择不同的校验流程。 */
class CardInputViewModel(
    val repo: WalletRepo,
    val accessToken: String,
    val user: User,
    val mode: Int,
) : VerificationApi, CardLookupService, SendApi {

    /**
     * Mode 1 reuses the verify-code mapping. Every other mode matches the code to
     * VerifyChannelErrorCode by enum name, ignoring case.
     */
    override fun toWalletError(errorCode: String?): WalletError {
        return when (mode) {
            1 -> WalletError.fromVerifyCodeError(VerifyCodeErrorCode.parse(errorCode))
            else -> {
                // A null or unmatched code falls back to SystemError, so it ends as
                // WalletError.SystemError.
                val code = VerifyChannelErrorCode.values()
                    .firstOrNull { it.name.equals(errorCode, ignoreCase = true) }
                    ?: VerifyChannelErrorCode.SystemError
                when (code) {
                    VerifyChannelErrorCode.VerifiedCodeRestricted -> WalletError.Restricted
                    // Channel and type mismatches map to SystemFatalError, not the plain
                    // SystemError.
                    VerifyChannelErrorCode.ChannelIncorrect,
                    VerifyChannelErrorCode.ChannelInvalid,
                    VerifyChannelErrorCode.TypeIncorrect -> WalletError.SystemFatalError
                    VerifyChannelErrorCode.UserStatusIncorrect -> WalletError.UserStatusIncorrect
                    VerifyChannelErrorCode.VerifiedCodeTempRestricted -> WalletError.TempRestricted
                    else -> WalletError.SystemError
                }
            }
        }
    }

    override suspend fun submit(value: String?): Any? =
        requestApi { repo.api.submit(accessToken, user.id, value) }

    override fun toErrorDialog(errorCode: String): ErrorDialogInfo {
        val code = ApiErrorCode.parse(errorCode)
        return ErrorDialogInfo(WalletError.fromApiError(code), DialogType.from(code))
    }

    /**
     * The restricted flag is true only for VerifiedCodeRestricted.
     */
    override fun toVerifyError(errorCode: String): VerifyErrorResult {
        val code = VerifyCodeErrorCode.parse(errorCode)
        return VerifyErrorResult(
            WalletError.fromVerifyCodeError(code),
            code == VerifyCodeErrorCode.VerifiedCodeRestricted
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
     * Mode 0 requests, modes 1 and 2 verify a code, and any other value checks the passcode. Only
     * mode 0 goes through requestApi here.
     */
    override suspend fun fetchCard(destRequestCode: String?): Any? {
        return when (mode) {
            0 -> requestApi { repo.api.request(accessToken, user.id, destRequestCode) }
            1, 2 -> repo.verifyCode(accessToken, user.id, destRequestCode)
            else -> repo.checkPasscode(accessToken, user.id, destRequestCode)
        }
    }

    /**
     * Only mode 2 calls verify and keeps a response body. Every other mode calls confirm through
     * requestEmptyApi.
     */
    override suspend fun verify(type: String?, code: String?): Any? {
        return when (mode) {
            2 -> requestApi { repo.api.verify(accessToken, user.id, type, code) }
            else -> requestEmptyApi { repo.api.confirm(accessToken, user.id, type, code) }
        }
    }

    override fun restoreState(savedInstanceState: Bundle) {

    }
}
