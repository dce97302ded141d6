package app.wallet.ui

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.garravio.sdk.wallet.LookupError
import com.garravio.sdk.wallet.PaymentError
import com.garravio.sdk.wallet.User
import java.util.UUID
import kotlinx.coroutines.launch

class WalletMethodViewModel(
    val repo: WalletRepo,
    val accessToken: String,
    val user: User,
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
            CombinedStateObserver(0, this@WalletMethodViewModel, this)
        )
        this.addSource(
            this@WalletMethodViewModel.instalments,
            CombinedStateObserver(1, this@WalletMethodViewModel, this)
        )
    }

    /**
     * The payment page URL of a payment that still waits for its web step; the screen opens it.
     */
    val errorCode: MutableLiveData<String?> = MutableLiveData()

    /**
     * true asks the screen for a grant (passcode entry) before paying.
     */
    val timedOut: MutableLiveData<Boolean> = MutableLiveData()
    //endregion

    /**
     * The wallet transaction id of the last payment; the redirect URL the server gave it is kept
     * in cardToken.
     */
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
     * The confirm button: an expired pending payment ends in Timeout, a live one asks for a grant.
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
            // Loading stays true until onComplete clears it, whichever result branch runs.
            loading.value = true
            handleResult(
                safeApiCall { repo.api.service().getPaymentMethod(accessToken, user.uuid, transaction.uuid, token) },
                onFail = { error ->
                    val code = error.body.errorCode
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
                onError = {
                    paymentState.value = PaymentError.SystemFatalError
                },
                onComplete = {
                    loading.value = false
                },
                onSuccess = {
                    instalments.value = TransactionPaymentMethod(
                        hasValidCreditCard,
                        options.map { item ->
                            if (item == transaction && item is CreditCardTransaction) {
                                // Only the option equal to the requested transaction gets the
                                // fetched instalments. The first one is preselected, or null when
                                // the list is null or empty.
                                val list = it.details.paymentInfos
                                item.copy(
                                    instalments = list,
                                    selectInstalment = list?.firstOrNull()
                                )
                            } else {
                                item
                            }
                        }
                    )
                }
            )
        }
    }

    fun launchInstalmentsUpdate(amount: Int? = null) {
        // Runs in the view model's scope, so the update is cancelled when the view model is
        // cleared.
        viewModelScope.launch {
            getTransactionMethods(amount)
        }
    }

    /**
     * Clears the last payment error, so it is not shown again when the screen's view is recreated.
     */
    fun reset() {
        paymentState.value = null
    }
}
