/*
 * Keeps the credit-card management screen state in LiveData and starts loading the user's credit
 * cards as soon as it is created. A load sets loading and fetches credit-card payment methods in
 * viewModelScope. It then passes the result to handleCreditCardResult. From there, error codes
 * become errorState and a successful response goes to CreditCardListMapper, which fills
 * creditCards.
 */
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
    val repo: WalletRepo,
    val accessToken: String,
    val user: User,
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

    /**
     * Because the first fetch starts during construction, repo, accessToken and user must be
     * usable when the view model is built.
     */
    init {
        getCreditCards()
    }

    /**
     * A failed response maps its error code through errorTypeCheck, and any other error shows
     * SystemFatalError. On completion, loading is cleared before successCallbackParam runs.
     */
    suspend fun <T : BaseResponse> handleCreditCardResult(
        result: Result<T>,
        errorTypeCheck: (String) -> ErrorDialogType,
        successCallbackParam: () -> Unit = EmptyAction,
        onSuccess: (T) -> Unit,
    ) {
        handleResult(
            result,
            onFail = {
                errorState.value = errorTypeCheck(it.body.errorCode)
            },
            onError = {
                errorState.value = ErrorDialogType.SystemFatalError
            },
            onComplete = {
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
        // This is set before launching so the screen shows loading until the completion callback
        // or the mapper clears it.
        loading.value = true
        viewModelScope.launch {
            val result = repo.getPaymentMethods(
                accessToken,
                user.uuid,
                PaymentMethodType.CreditCard.name,
            )
            // SystemErrorDialogMapper turns every failed response code into a dialog type.
            handleCreditCardResult(
                result,
                errorTypeCheck = SystemErrorDialogMapper,
                onSuccess = CreditCardListMapper(this@CreditCardManageViewModel),
            )
        }
    }
}
