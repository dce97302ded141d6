package app.wallet.ui

import com.garravio.sdk.wallet.MultipassData
import com.garravio.sdk.wallet.ServerErrorCode
import com.garravio.sdk.wallet.WalletResult

class MultipassLoginCoroutine2(
    private val viewModel: WalletActivityViewModel,
    private val skipVerify: Boolean
) {
    suspend fun run() {
        // Progress is set here but not cleared in this method.
        viewModel.progress.value = true
        // verify is the inverse of skipVerify.
        val result = awaitResult(
            MultipassLoginCoroutine(
                repository = viewModel.repo,
                token = viewModel.config.accessToken,
                verify = !skipVerify
            )
        )
        viewModel.handleResult(
            result,
            ErrorCodeMapper,
            callback = MultipassLoginCallback(viewModel)
        )
    }

    class MultipassLoginCallback(private val viewModel: WalletActivityViewModel) : (MultipassData) -> Unit {
        override fun invoke(data: MultipassData) {
            viewModel.applyMultipass(data)
        }
    }

    // Unknown server codes fall back to SystemError
    object ErrorCodeMapper : (String) -> WalletResult {
        /**
         * Names match without regard to case, so "loginverificationrequired" gives
         * LoginVerificationRequired. Every other code, known or not, gives SystemError.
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
