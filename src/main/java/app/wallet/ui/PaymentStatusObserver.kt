/*
 * Starts the view model's instalments update whenever it is invoked with true.
 */
package app.wallet.ui

import com.garravio.sdk.wallet.ConfirmToPayFragment

class PaymentStatusObserver(private val fragment: ConfirmToPayFragment) : Function1<Boolean, Unit> {
    override fun invoke(triggered: Boolean) {
        if (triggered) {
            fragment.confirmToPayViewModel.launchInstalmentsUpdate()
        }
    }
}
