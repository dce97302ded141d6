/*
 * Fragment result listener for the stored-value screen whose behaviour depends on kind. A kind of
 * 0 handles a grant result, and any other value handles a payment result. Both branches act on the
 * owner's storedValueViewModel.
 */
package app.wallet.ui

import android.os.Bundle
import androidx.fragment.app.FragmentResultListener
import com.garravio.sdk.wallet.ErrorCode
import com.garravio.sdk.wallet.IdentifierType
import com.garravio.sdk.wallet.StoredValueFragment

internal class WalletResultListener(
    private val owner: StoredValueFragment,
    private val kind: Int,
): FragmentResultListener {

    override fun onFragmentResult(requestKey: String, result: Bundle) {
        when (kind) {

            // When a grant string is present, it sets grantToken and refreshes the page, and a
            // submission already in progress is resumed with confirm. Without a grant string, the
            // result is ignored.
            0 -> {
                result.getString("get.grant.result")?.let {
                        grant ->
                    val vm = owner.storedValueViewModel
                    vm.grantToken = grant
                    vm.refreshPage()
                    if (vm.isSubmitting) {
                        vm.confirm()
                    }
                }
            }

            else -> {
                // An interrupt or a pay.err entry clears pendingTransactionId, and only the error
                // case raises TransactionVerifyError. Otherwise a stored pending id is fetched as
                // a wallet transaction id, and a null id does nothing.
                val interrupt = result.getBoolean("pay.interrupt", false)
                val error = result.getString("pay.err") != null
                if (interrupt || error) {
                    val vm = owner.storedValueViewModel
                    vm.pendingTransactionId = null
                    if (error) {
                        vm.errorEvent.value = ErrorCode.TransactionVerifyError
                    }
                } else {
                    val vm = owner.storedValueViewModel
                    val pendingTransactionId = vm.pendingTransactionId
                    if (pendingTransactionId != null) {
                        vm.getTransaction(pendingTransactionId, IdentifierType.WalletTransactionId)
                    }
                }
            }
        }
    }
}
