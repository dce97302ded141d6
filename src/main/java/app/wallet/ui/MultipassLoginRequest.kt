/*
 * Performs a multipass login using the configured token as the email, turning progress on first
 * and passing the result to the view model's handleResult. Success applies the returned data to
 * the view model, and error codes go through ErrorCodeMapper.
 */
package app.wallet.ui

import com.garravio.sdk.wallet.MultipassData
import com.garravio.sdk.wallet.ServerErrorCode
import com.garravio.sdk.wallet.WalletResult

internal class MultipassLoginRequest(
    private val viewModel: CreditCardViewModel,
    private val skipVerify: Boolean
) {
    suspend fun run() {
        viewModel.progress.value = true
        // keepLoggedIn is the inverse of skipVerify, so skipping verification asks not to stay
        // logged in.
        val result = safeApiCall(
            MultipassLoginCoroutine(
                repository = viewModel.repo,
                email = viewModel.config.token,
                keepLoggedIn = !skipVerify
            )
        )
        viewModel.handleResult(
            result,
            ErrorCodeMapper,
            onSuccess = MultipassLoginCallback(viewModel)
        )
    }

    internal class MultipassLoginCallback(private val viewModel: CreditCardViewModel) : (MultipassData) -> Unit {
        override fun invoke(data: MultipassData) {
            viewModel.applyMultipass(data)
        }
    }

    // Unknown server codes fall back to SystemError
    object ErrorCodeMapper : (String) -> WalletResult {
        /**
         * Compares the code to enum names ignoring case, so "LOGINVERIFICATIONREQUIRED" gives
         * LoginVerificationRequired; any other matched name still maps to SystemError.
         */
        override fun invoke(code: String) =
            when (ServerErrorCode.values().firstOrNull { err ->
                err.name.equals(
                    code,
                    ignoreCase = true
                )
            } ?: ServerErrorCode.SystemError) {
                ServerErrorCode.LoginVerificationRequired -> {
                    WalletResult.LoginVerificationRequired
                }

                else -> WalletResult.SystemError
            }
    }

}
