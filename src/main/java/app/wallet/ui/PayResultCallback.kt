package app.wallet.ui

import com.garravio.sdk.wallet.ConfirmToPayFragment
import com.garravio.sdk.wallet.WalletResultCode

/**
 * Runs when a payment result dialog closes: the activity finishes with the result's code. The
 * redirect URL goes along only for a payment that came from a mobile web page.
 */
internal class PayResultCallback(
    private val host: ConfirmToPayFragment,
    private val isMobileWeb: Boolean,
    private val result: RedirectResult
) : () -> Unit {
    override fun invoke() {
        val code = when (result) {
            is RedirectResult.Success -> WalletResultCode.PayResultSuccess
            is RedirectResult.Timeout -> WalletResultCode.PayResultTimeout
            is RedirectResult.Fail -> WalletResultCode.PayResultFail
            is RedirectResult.Error -> WalletResultCode.PayResultError
        }
        host.requireActivity().setResultAndFinish(code, if (isMobileWeb) result.redirectUrl ?: "" else "")
    }
}
