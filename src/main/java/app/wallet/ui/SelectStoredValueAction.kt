/*
 * When run, tells the offline payment view model that stored value was chosen as the pay type.
 */
package app.wallet.ui

import com.garravio.sdk.wallet.PayOfflineFragment
import com.garravio.sdk.wallet.PaymentMethodType

class SelectStoredValueAction(private val owner: PayOfflineFragment) : () -> Unit {
    override fun invoke() {
        owner.offlineViewModel.onPayTypeSelect(PaymentMethodType.StoredValue)
    }
}
