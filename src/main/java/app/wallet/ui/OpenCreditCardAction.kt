/*
 * Asks the fragment's offline view model to load credit-card payment methods, passing null as the
 * second argument.
 */
package app.wallet.ui

import com.garravio.sdk.wallet.PaymentMethodType
import com.garravio.sdk.wallet.PayOfflineFragment

class OpenCreditCardAction(
    private val fragment: PayOfflineFragment,
) : Function0<kotlin.Unit> {
    override fun invoke() {
        fragment.offlineViewModel.loadPaymentMethods(PaymentMethodType.CreditCard, null)
    }
}
