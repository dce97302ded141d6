package app.wallet.ui

import com.garravio.sdk.wallet.ConfirmToPayFragment

/**
 * Refreshes the confirm-to-pay view model rather than resetting it.
 */
class ResetViewModelLambda(private val owner: ConfirmToPayFragment) : Function0<Unit> {
    override fun invoke() {
        owner.confirmToPayViewModel.refresh()
    }
}

/**
 * Fetches the transaction's payment methods and instalments again.
 */
private fun WalletMethodViewModel.refresh() = launchInstalmentsUpdate()
