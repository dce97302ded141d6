/*
 * Handles a fragment result for the confirm-to-pay screen, with mode choosing the branch. Mode 0
 * takes a grant code from the result and starts confirmToPay in the view model's scope. Any other
 * mode reads an interrupt flag and an error string, then either finishes the activity with Cancel,
 * shows a system error dialog, or fetches the transaction for the view model's cardNumber.
 */
package app.wallet.ui

import android.os.Bundle
import androidx.fragment.app.FragmentResultListener
import androidx.lifecycle.viewModelScope
import com.garravio.sdk.wallet.ConfirmToPayFragment
import com.garravio.sdk.wallet.PaymentError
import com.garravio.sdk.wallet.WalletResultCode
import kotlinx.coroutines.launch

class PayResultListener(val fragment: ConfirmToPayFragment, val mode: Int) : FragmentResultListener {
    override fun onFragmentResult(requestKey: String, result: Bundle) {
        when (mode) {
            0 -> {
                val grantCode = result.getString("get.grant.result")
                // Without a grant code, nothing is paid.
                if (grantCode != null) {
                    val viewModel = fragment.confirmToPayViewModel
                    // Launched in the view model's scope, so the call is cancelled with the view
                    // model rather than with this listener.
                    viewModel.viewModelScope.launch {
                        viewModel.confirmToPay(grantCode)
                    }
                }
            }

            else -> {
                // 交易中断
                val interrupt = result.getBoolean("pay.interrupt", false)
                val err = result.getString("pay.err")
                // The order matters: an interrupt wins over an error, and an error wins over
                // fetching the transaction. The finished page sends an empty err on success.
                if (interrupt) {
                    fragment.requireActivity().setResultAndFinish(WalletResultCode.Cancel)
                } else if (!err.isNullOrEmpty()) {
                    fragment.requireActivity().showErrorDialog(
                        description = fragment.getString(StringResources.error_dialog_system_description),
                        onClick = SystemErrorHandler,
                    )
                } else {
                    val viewModel = fragment.confirmToPayViewModel
                    // cardNumber serves as the payment id here; when it is null no lookup runs,
                    // and the payment state is set to SystemError instead.
                    val paymentId = viewModel.cardNumber
                    if (paymentId == null) {
                        viewModel.paymentState.value = PaymentError.SystemError
                    } else {
                        viewModel.viewModelScope.launch {
                            GetTransactionContinuation(viewModel, paymentId)()
                        }
                    }
                }
            }
        }
    }
}
