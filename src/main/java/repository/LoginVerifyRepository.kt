package repository

import app.wallet.ui.Result
import app.wallet.ui.ResendErrorData
import app.wallet.ui.SendApi
import app.wallet.ui.VerificationApi
import app.wallet.ui.VerifyErrorData
import app.wallet.ui.WalletRepo
import app.wallet.ui.loginIntentCoroutine
import app.wallet.ui.verifyLogin
import com.garravio.sdk.wallet.DialogType
import com.garravio.sdk.wallet.LoginIntentData
import com.garravio.sdk.wallet.MultipassData
import com.garravio.sdk.wallet.PasscodeVerifyResult
import com.garravio.sdk.wallet.VerifyCodeError

/**
 * The duplicate-login check against the server: sending a code opens a login intent for the
 * multipass token (POST login-intents), verifying confirms that intent with the code (POST
 * login-intents/{id}) and answers with the login. A code sent again opens a new intent, whose id
 * the next verify uses.
 */
class LoginVerifyRepository(
    private val repo: WalletRepo,
    private val multipassToken: String,
    private var loginIntentId: String = "",
) : SendApi<LoginIntentData>, VerificationApi<LoginIntentData, MultipassData> {

    /**
     * Any failed send ends the check as failed.
     */
    override fun getCardSession(errorCode: String?): DialogType = DialogType.UserVerifyFail

    override fun getCardByToken(errorCode: String?): ResendErrorData =
        ResendErrorData(DialogType.UserVerifyFail, false)

    /**
     * A wrong or expired code only marks the field; any other failure ends the check as failed.
     */
    override fun getVerifyErrorData(errorCode: String?): VerifyErrorData =
        when (VerifyCodeError.values().firstOrNull { it.name == errorCode }) {
            VerifyCodeError.VerifiedCodeIncorrect -> VerifyErrorData(null, PasscodeVerifyResult.Incorrect)
            VerifyCodeError.VerifiedCodeInvalid -> VerifyErrorData(null, PasscodeVerifyResult.Invalid)
            else -> VerifyErrorData(DialogType.UserVerifyFail, null)
        }

    override suspend fun fetchCard(channel: String): Result<LoginIntentData> =
        loginIntentCoroutine(repo, multipassToken).also { result ->
            if (result is Result.Success) result.data.loginIntentId?.let { loginIntentId = it }
        }

    override suspend fun verify(code: String, channel: String): Result<MultipassData> =
        verifyLogin(repo, loginIntentId, code)
}
