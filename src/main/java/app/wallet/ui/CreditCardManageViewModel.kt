package app.wallet.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.garravio.sdk.wallet.CardAction
import com.garravio.sdk.wallet.ErrorDialogType
import com.garravio.sdk.wallet.PaymentMethodType
import com.garravio.sdk.wallet.User
import kotlinx.coroutines.launch

/** Credit card management view model. */
internal class CreditCardManageViewModel(
    private val repo: WalletRepo,
    private val accessToken: String,
    private val user: User,
) : WalletViewModel() {
    val screenState: MutableLiveData<WalletThemeColor> = MutableLiveData()
    val loading: MutableLiveData<Boolean> = MutableLiveData()
    val errorState: MutableLiveData<ErrorDialogType> = MutableLiveData()
    val creditCards: MutableLiveData<List<CreditCardManageItemData>> = MutableLiveData()
    val paymentOptions: MutableLiveData<List<AddCardEntry>> = MutableLiveData()
    val message: MutableLiveData<String> = MutableLiveData()

    var cachedToken: String? = null
    val cardDetails: MutableLiveData<CardAction> = MutableLiveData()
    var refreshing: Boolean = false

    init {
        // Loading starts when the view model is created, before any observer attaches.
        getCreditCards()
    }

    /**
     * API errors map their status code through errorTypeCheck, and any other failure becomes
     * SystemFatalError. onFinish clears loading, then runs successCallbackParam.
     */
    suspend fun <T : BaseResponse> Result<T>.handleCreditCardResult(
        errorTypeCheck: (String) -> ErrorDialogType,
        successCallbackParam: () -> Unit = EmptyAction,
        onSuccess: (T) -> Unit,
    ) {
        handleResult(
            onErrorApiResult = {
                errorState.value = errorTypeCheck(it.body.statusCode)
            },
            onErrorSystemError = {
                errorState.value = ErrorDialogType.SystemFatalError
            },
            onFinish = {
                loading.value = false
                successCallbackParam()
            },
            onSuccess = { onSuccess(it) },
        )
    }

    /**
     * Get the full list of credit cards assigned to the user.
     */
    fun getCreditCards() {
        // Set before the coroutine launches, so loading is already true before the request starts.
        loading.value = true
        viewModelScope.launch {
            val result = repo.getPaymentMethods(
                token = accessToken,
                user = user.uuid,
                paymentMethodType = PaymentMethodType.CreditCard.name,
            )
            // Every error code maps to the same system error. The list mapper also clears loading.
            result.handleCreditCardResult(
                errorTypeCheck = SystemErrorMapper,
                onSuccess = CreditCardListMapper(this@CreditCardManageViewModel),
            )
        }
    }
}
