package app.wallet.ui

import com.garravio.sdk.wallet.VerificationVerify

/**
 * Both password entries are sent as given; whether they match is not checked here.
 */
suspend fun verifyForgetCodeCoroutine(
    repo: WalletRepo, accountId: String,
    verifyCode: String, newPwd: String, reNewPwd: String
) = repo.api.walletService().verifyForgetCode(
    accountId = accountId,
    code = verifyCode,
    body = VerificationVerify(
        newPwd = newPwd,
        newPwdAgain = reNewPwd
    )
)
