/*
 * Callback that requests the host's credit card payment methods through
 * storedValueViewModel.getPaymentMethods.
 */
package app.wallet.ui

import com.garravio.sdk.wallet.PaymentMethodType
import com.garravio.sdk.wallet.StoredValueFragment

internal class WalletCardSwitchAction(
    private val host: StoredValueFragment
) : () -> Unit {
    override fun invoke() {
        host.storedValueViewModel.getPaymentMethods(PaymentMethodType.CreditCard)
    }
}
