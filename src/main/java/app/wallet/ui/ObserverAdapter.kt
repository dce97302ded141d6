package app.wallet.ui

import androidx.lifecycle.Observer
import com.garravio.sdk.wallet.ResetPasscodeFragment
import com.garravio.sdk.wallet.WalletError

/**
 * Kind 0 expects refreshed access tokens and any other kind expects WalletError values; a value of the
 * wrong type fails the cast.
 */
internal class ObserverAdapter(private val owner: ResetPasscodeFragment, private val kind: Int) : Observer<Any?> {
    override fun onChanged(it: Any?) {
        // Null emissions are ignored in both branches.
        when (kind) {
            0 -> {
                val token = it as String?
                token?.let { owner.walletViewModel.setToken(it) }
            }

            else -> {
                val error = it as WalletError?
                error?.let {
                    val activity = owner.requireActivity()
                    val passcodeValidate = owner.walletViewModel.payState.value?.passcodeValidate
                    activity.showPasscodeError(error, passcodeValidate)
                }
            }
        }
    }
}
