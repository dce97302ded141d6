/*
 * Keeps a MediatorLiveData<Boolean> that is true only when some method is selected and
 * owner.isSelectable accepts the amount. Each instance watches one source and reads the other from
 * owner. While that other value is still null, it leaves the target unchanged.
 */
package app.wallet.ui

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

// Recomputes whether the selected payment method allows the pending amount;
// kind 0 observes the pending payment, any other kind the payment methods.
class CombinedStateObserver<T>(
    val kind: Int,
    val owner: WalletMethodViewModel,
    val target: MediatorLiveData<Boolean>
) : Observer<T> {
    override fun onChanged(value: T) {
        when (kind) {
            0 -> {
                // The incoming pending payment must be non-null whenever owner.instalments holds a
                // value, because its amount is read with !!.
                val pendingPayment = value as PendingPaymentData?
                owner.instalments.value?.let { paymentMethods ->
                    val selected = paymentMethods.methods.find { it.isSelected }
                    // If nothing is selected, the target becomes false rather than keeping its old
                    // value.
                    target.value = if (selected != null) {
                        owner.isSelectable(selected, pendingPayment!!.amount)
                    } else {
                        false
                    }
                }
            }
            else -> {
                // The amount comes from owner.timeoutInfo. The incoming methods must be non-null
                // whenever timeoutInfo holds a value, because !! is applied.
                val paymentMethods = value as TransactionPaymentMethod?
                owner.timeoutInfo.value?.let { pendingPayment ->
                    val selected = paymentMethods!!.methods.find { it.isSelected }
                    target.value = if (selected != null) {
                        owner.isSelectable(selected, pendingPayment.amount)
                    } else {
                        false
                    }
                }
            }
        }
    }
}
