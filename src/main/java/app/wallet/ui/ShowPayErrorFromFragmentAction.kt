/*
 * Ends the confirm-to-pay fragment's activity with PayResultError; requireActivity throws if the
 * fragment is not attached.
 */
package app.wallet.ui

import com.garravio.sdk.wallet.ConfirmToPayFragment
import com.garravio.sdk.wallet.WalletResultCode

class ShowPayErrorFromFragmentAction(private val owner: ConfirmToPayFragment) : () -> Unit {
    override fun invoke() {
        owner.requireActivity().setResultAndFinish(WalletResultCode.PayResultError)
    }
}
