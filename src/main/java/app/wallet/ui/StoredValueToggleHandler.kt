/*
 * When the toggle is switched on, loads stored-value payment methods with no selection; switching
 * it off does nothing.
 */
package app.wallet.ui

import com.garravio.sdk.wallet.PayOfflineFragment
import com.garravio.sdk.wallet.PaymentMethodType

class StoredValueToggleHandler(
    private val viewModel: PayOfflineFragment
) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        if (checked) {
            viewModel.offlineViewModel.loadPaymentMethods(
                PaymentMethodType.StoredValue,
                null
            )
        }
    }
}
