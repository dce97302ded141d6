/*
 * Holds the payment declaration rows and a loading flag as LiveData. It exposes read-only views,
 * while the fetch lambda posts into the public mutable backers. fetch sets loading with setValue,
 * so it must be called on the main thread. It then launches the request in viewModelScope, which
 * ties the request to this view model's lifetime. buildDeclarationItems turns the response data
 * into rows.
 */
package payment.declaration

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.torlanix.data.model.shoppingcart.PaymentInfo
import com.torlanix.data.model.shoppingcart.PaymentInfoType
import kotlinx.coroutines.launch

internal class OfflinePaymentDeclarationViewModel(val repo: OfflinePaymentDeclarationRepo) : ViewModel() {

    val _paymentList = MutableLiveData<List<PaymentDeclarationItem>>()
    val paymentList: LiveData<List<PaymentDeclarationItem>> = _paymentList

    val _loading = MutableLiveData(false)
    val loading: LiveData<Boolean> = _loading

    /** Fetches the shop's payment info into paymentList, loading meanwhile; showError reports a failure. */
    fun fetch(showError: Boolean) {
        _loading.value = true
        viewModelScope.launch(block = FetchPaymentDeclarationDataLambda(showError, this))
    }

    fun buildDeclarationItems(info: List<PaymentInfo>): List<PaymentDeclarationItem> =
        mutableListOf<PaymentDeclarationItem>().apply {
            // A leading EmptyItem always comes first, so an empty info list still yields one row.
            add(PaymentDeclarationItem.EmptyItem())
            // Every row except the one for the last index gets a divider; for example, three
            // entries give dividers at indexes 0 and 1.
            info.forEachIndexed { index, paymentInfo ->
                val showDivider = index != info.lastIndex
                when (PaymentInfoType.from(paymentInfo.type)) {
                    PaymentInfoType.Image -> add(
                        PaymentDeclarationItem.ImageItem(
                            title = paymentInfo.title,
                            url = "https://" + paymentInfo.value,
                            divider = showDivider
                        )
                    )
                    PaymentInfoType.Text, PaymentInfoType.Note -> add(
                        PaymentDeclarationItem.ValueItem(
                            title = paymentInfo.title,
                            value = paymentInfo.value,
                            divider = showDivider
                        )
                    )
                    else -> Unit
                }
            }
        }
}
