package app.wallet.ui

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.garravio.sdk.wallet.LookupError
import com.garravio.sdk.wallet.PaymentError
import com.garravio.sdk.wallet.User
import java.util.UUID
import kotlinx.coroutines.launch

internal class WalletMethodViewModel(
    private val repo: WalletRepo,
    private val accessToken: String,
    private val user: User,
) : WalletViewModel() {

    //region view states
    val paymentState: MutableLiveData<PaymentError> = MutableLiveData()
    val loading: MutableLiveData<Boolean> = MutableLiveData()
    val dialogEvent: MutableLiveData<WalletThemeColor?> = MutableLiveData()
    val instalments: MutableLiveData<TransactionPaymentMethod> = MutableLiveData()
    val timeoutInfo: MutableLiveData<PendingPaymentData?> = MutableLiveData()
    /**
     * canRetry is recomputed whenever timeoutInfo or instalments changes; the index tells the
     * shared observer which source fired.
     */
    val canRetry: MediatorLiveData<Boolean> = MediatorLiveData<Boolean>().apply {
        this.addSource(
            this@WalletMethodViewModel.timeoutInfo,
            CombinedStateObserver(this@WalletMethodViewModel, this, 0)
        )
        this.addSource(
            this@WalletMethodViewModel.instalments,
            CombinedStateObserver(this@WalletMethodViewModel, this, 1)
        )
    }

    val errorCode: MutableLiveData<String?> = MutableLiveData()

    val timedOut: MutableLiveData<Boolean> = MutableLiveData()
    //endregion

    var cardNumber: String? = null
    /**
     * A fresh random id for each view model instance; it can be reassigned later.
     */
    var requestId = UUID.randomUUID().toString()
    var cardToken: String? = null
    val instalmentsState = MutableLiveData<RedirectResult>()

    /**
     * A stored value item is selectable when its balance covers the amount, including an exact
     * match such as 500 against 500. Any other option type is never selectable.
     */
    fun isSelectable(item: PaymentOption, amount: Int): Boolean {
        return when (item) {
            is CreditCardTransaction -> !item.isExpired
            is StoredValueTransaction -> item.amount >= amount
            else -> false
        }
    }

    /**
     * Does nothing while timeoutInfo is null.
     */
    fun checkTimeout() {
        timeoutInfo.value?.apply {
            if (expiryMillis < System.currentTimeMillis()) {
                paymentState.value = PaymentError.Timeout
            } else {
                timedOut.value = true
            }
        }
    }

    fun getCreditCardInstalments(
        token: String,
        transaction: CreditCardTransaction,
        options: List<PaymentOption>,
        hasValidCreditCard: Boolean
    ) {
        viewModelScope.launch {
            // Loading stays true until doFinally clears it, whichever result branch runs.
            loading.value = true
            repo.listInstalments(
                accessToken,
                user.uuid,
                transaction.uuid,
                token
            ).handleResult(
                on400 = { error ->
                    val code = error.body.code
                    // Unknown error codes fall back to SystemError
                    paymentState.value =
                        when (LookupError.values().firstOrNull { it.name.equals(code, ignoreCase = true) }
                            ?: LookupError.SystemError) {
                            // Only NotFound maps to MethodNotFound. Every other lookup error,
                            // including an unknown code, becomes SystemFatalError.
                            LookupError.NotFound -> PaymentError.MethodNotFound
                            else -> PaymentError.SystemFatalError
                        }
                },
                on500 = {
                    paymentState.value = PaymentError.SystemFatalError
                },
                onResult2xx = {
                    instalments.value = TransactionPaymentMethod(
                        hasValidCreditCard,
                        options.map { item ->
                            if (item == transaction && item is CreditCardTransaction) {
                                // Only the option equal to the requested transaction gets the
                                // fetched instalments. The first one is preselected, or null when
                                // the list is null or empty.
                                val list = it.details.instalments
                                item.copy(
                                    instalments = list,
                                    selectInstalment = list?.firstOrNull()
                                )
                            } else {
                                item
                            }
                        }
                    )
                },
                doFinally = {
                    loading.value = false
                }
            )
        }
    }

    companion object {
        @JvmStatic
        fun launchInstalmentsUpdate(viewModel: WalletMethodViewModel, amount: Int?, flags: Int) {
            // Runs in the view model's scope, so the update is cancelled when the view model is
            // cleared.
            viewModel.viewModelScope.launch {
                InstalmentsUpdateCoroutine(viewModel, null)()
            }
        }
    }
}
