/*
 * Runs an offline payment screen. It loads a user's stored-value or credit-card payment methods
 * from the repo, keeps the chosen method and card in a PayOfflineState published through LiveData,
 * and asks for a pay code for the chosen card. UI callbacks and onPayTypeSelect park selections in
 * private fields, and updatePageState consumes them. loadPaymentMethods calls updatePageState when
 * it succeeds, so a missing card list leads to a load and a loaded list leads to a code request.
 * resultResponse polls the transaction for the shown code through getTransaction.
 */
package app.wallet.ui

import android.os.CountDownTimer
import androidx.compose.ui.graphics.ImageBitmap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.garravio.sdk.wallet.CardBrand
import com.garravio.sdk.wallet.CreditCardPayTypeData
import com.garravio.sdk.wallet.CurrencyUnit
import com.garravio.sdk.wallet.ErrorState
import com.garravio.sdk.wallet.IdentifierType
import com.garravio.sdk.wallet.PaymentMethodType
import com.garravio.sdk.wallet.StoredValuePayTypeData
import com.garravio.sdk.wallet.SystemErrorCode
import com.garravio.sdk.wallet.User
import java.util.UUID
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Every repo call shown here passes accessToken and user.uuid.
 */
class PayOfflineViewModel(
    val repo: WalletRepo,
    val accessToken: String,
    val user: User,
) : WalletViewModel() {

  val mutableLoading = MutableLiveData<Boolean>()
  val mutableErrorMessage = MutableLiveData<String>()
  val mutableQrCode = MutableLiveData<ImageBitmap>()
  val mutableShowError = MutableLiveData<Boolean>()
  val mutableAddCreditCard = MutableLiveData<Boolean>()
  val mutablePaymentMethods = MutableLiveData<RedirectResult?>()
  val mutablePaymentStatus = MutableLiveData<ErrorState?>()
  val mutableSelectedInstalment = MutableLiveData<String?>()
  val selectedStoredValueCode = MutableLiveData<String?>()

  /**
   * A new random UUID is made for each instance.
   */
  var orderId: String = UUID.randomUUID().toString()
  /**
   * These pending selections are set by callbacks, then read once and cleared by updatePageState,
   * so they override the stored indices only for the next rebuild.
   */
  private var selectedPayType: PaymentMethodType? = null
  private var selectedStoredValueIndex: Int? = null
  private var selectedCreditCardIndex: Int? = null
  /**
   * While this is null, onPayTypeSelect and both card onSelect callbacks call showErrorState
   * instead of selecting.
   */
  var grantToken: String? = null
  var countDownTimer: CountDownTimer? = null

  /**
   * In the code shown, only updatePageState and cancelRefresh touch this job, and both cancel and
   * clear it.
   */
  var refreshJob: Job? = null

  val paymentStatus: LiveData<ErrorState?> = mutablePaymentStatus
  val qrCode: LiveData<ImageBitmap> = mutableQrCode
  val showError: LiveData<Boolean> = mutableShowError
  val addCreditCard: LiveData<Boolean> = mutableAddCreditCard
  val paymentMethods: LiveData<RedirectResult?> = mutablePaymentMethods
  /**
   * Selecting a card needs a grant; without one the error flag is raised instead.
   */
  val defaultPageState = PayOfflineState(
    storedValue = PayOfflineStoredValueState(
      onSelect = {
        selectedStoredValueIndex = it
        grantToken?.let { updatePageState() } ?: showErrorState()
      },
      onEntryClick = { selectedStoredValueCode.value = it.uuid },
    ),
    creditCard = PayOfflineCreditCardState(
      onAddCardClick = { mutableAddCreditCard.value = true },
      onSelect = {
        selectedCreditCardIndex = it
        grantToken?.let { updatePageState() } ?: showErrorState()
      },
      onInstalmentClick = { mutableSelectedInstalment.value = it }),
  )
  /**
   * This stays null until the first write; every reader here falls back to defaultPageState.
   */
  val mutablePageState = MutableLiveData<PayOfflineState?>()
  val pageState: LiveData<PayOfflineState?> = mutablePageState
  val navigation = MutableLiveData<WalletThemeColor>()

  init {
    // The call runs in viewModelScope, so it is cancelled along with the view model.
    viewModelScope.launch {
      getUserCoroutine()
    }
  }

  /**
   * selectedIndex is used only for stored value. A failure and an error both end in
   * SystemFatalError.
   */
  fun loadPaymentMethods(type: PaymentMethodType, selectedIndex: Int?) {
    mutableLoading.value = true
    viewModelScope.launch {
      handleResult(repo.getPaymentMethods(accessToken, user.uuid, type.name, "transaction"),
          onFail = {
            mutablePaymentStatus.value = ErrorState.SystemFatalError
          },
          onError = {
            mutablePaymentStatus.value = ErrorState.SystemFatalError
          },
          onComplete = { mutableLoading.value = false },
          onSuccess = { data ->
            mutableLoading.value = false
            val pageState = pageState.value ?: defaultPageState
            val updatedPageState = when (type) {
              PaymentMethodType.StoredValue -> {
                val cards = mutableListOf<StoredCardCode>()
                data.data?.forEach {
                  // Entries that map to another pay type are dropped.
                  if (PaymentMethodType.fromValue(it.payType) == PaymentMethodType.StoredValue) {
                    // If payTypeData is missing or of another type, the card is still added, with
                    // empty strings and a zero balance.
                    val c = it.payTypeData as? StoredValuePayTypeData
                    cards.add(
                      StoredCardCode(
                        uuid = it.uuid,
                        cardNumber = c?.account ?: "",
                        imageUrl = c?.imageUrl ?: "",
                        isDefault = it.isDefault,
                        currency = CurrencyUnit.fromCode(c?.currency),
                        amount = c?.balance ?: 0,
                        title = c?.title ?: "",
                        connections = emptyList()
                      )
                    )
                  }
                }
                // Example: selectedIndex 5 with three cards is out of range, so the first default
                // card is used. If there is no default card, idx is null and no card is selected.
                val idx = selectedIndex?.takeIf { cards.indices.contains(it) }
                  ?: cards.indexOfFirst { it.isDefault }.takeIf { it >= 0 }
                // If the state has no storedValue section, the safe-call copy stays null and the
                // loaded cards are not kept.
                pageState.copy(
                  type = type,
                  storedValue = pageState.storedValue?.copy(
                    cards = cards,
                    currentCardIndex = idx
                  )
                )
              }

              PaymentMethodType.CreditCard -> {
                val cards = mutableListOf<PayOfflineCreditCard>()
                data.data?.forEach {
                  // Unlike stored value, an entry without CreditCardPayTypeData is skipped
                  // entirely.
                  if (PaymentMethodType.fromValue(it.payType) == PaymentMethodType.CreditCard) {
                    (it.payTypeData as? CreditCardPayTypeData)?.let { detail ->
                      // Pad to at least 8 characters with '*' and group in blocks of four
                      val number = detail.lastFour.padStart(8, '*').chunked(4).joinToString(" ")
                      // Example: lastFour "1234" becomes "****1234" and then "**** 1234".
                      cards.add(
                        PayOfflineCreditCard(
                          uuid = it.uuid,
                          cardType = CardBrand.fromValue(detail.cardBrand),
                          bank = detail.issuer,
                          isDefault = it.isDefault,
                          secondHalf = number,
                          hasInstalmentEntry = detail.canApplyForInstalmentPlan,
                          isExpired = it.isExpired
                        )
                      )
                    }
                  }
                }

                // selectedIndex is ignored here, so the default card is always chosen, or none if
                // there is no default.
                val idx = cards.indexOfFirst { it.isDefault }.takeIf { it >= 0 }
                pageState.copy(
                  type = type,
                  creditCard = pageState.creditCard?.copy(
                    cards = cards,
                    currentCardIndex = idx,
                  )
                )
              }
            }

            mutablePageState.value = updatedPageState
            updatePageState()
          }
        )
    }
  }

  /**
   * Looks up the transaction with the code as a QRCode identifier and hands each outcome to a
   * handler built on this view model.
   */
  suspend fun getTransaction(code: String) {
    handleResult(
      repo.getTransaction(accessToken, user.uuid, IdentifierType.QRCode.name, code),
      onFail = FatalErrorHandler(this),
      onError = SystemFatalErrorHandler(this),
      onComplete = HideDialogLambda(this)
    ) { GetTransactionLambda(this, null).invoke(it, null) }
  }

  /**
   * Looks the shown pay code up every 5 seconds until the job is cancelled; a round without a pay
   * code is skipped.
   */
  suspend fun resultResponse() {
    while (true) {
      delay(5000L)
      // updatePageState sets payCode to empty when no card gives a code, so such rounds send no
      // request.
      val code = pageState.value?.payCode?.takeIf { it.isNotEmpty() } ?: continue
      getTransaction(code)
    }
  }

  /**
   * If the type's list is not loaded, it is fetched. On success the fetch calls updatePageState,
   * which then consumes the selectedPayType set here.
   */
  fun onPayTypeSelect(payType: PaymentMethodType) {
    selectedPayType = payType
    grantToken?.let {
      if (hasPaymentOptions(payType)) {
        updatePageState()
      } else {
        loadPaymentMethods(payType, null)
      }
    } ?: showErrorState()
  }

  /**
   * The pending selections must be read before they are cleared. After clearing, later rebuilds
   * fall back to the indices stored in the state.
   */
  fun updatePageState() {
    val state = pageState.value ?: defaultPageState
    val newType = selectedPayType ?: state.type
    val storedValueIndex = selectedStoredValueIndex ?: state.storedValue?.currentCardIndex
    val creditCardIndex = selectedCreditCardIndex ?: state.creditCard?.currentCardIndex
    selectedPayType = null
    selectedStoredValueIndex = null
    selectedCreditCardIndex = null
    // The old poll and countdown are stopped because the pay code they refer to is about to be
    // replaced.
    refreshJob?.cancel()
    refreshJob = null
    // resetCountdown writes its own copy, but the write below replaces it, because it is built
    // from the snapshot taken before.
    resetCountdown()

    mutablePageState.value = state.copy(
      type = newType,
      payImage = null,
      countdown = null,
      canRegeneratePayCode = false,
      storedValue = state.storedValue?.copy(currentCardIndex = storedValueIndex),
      creditCard = state.creditCard?.copy(currentCardIndex = creditCardIndex)
    )

    val payCode = when (newType) {
      PaymentMethodType.StoredValue -> {
        // The index must lie within cards, because get throws for an index outside the list.
        storedValueIndex?.let {
          val card = state.storedValue?.cards?.get(it)
          card?.uuid
        }
      }

      PaymentMethodType.CreditCard -> {
        creditCardIndex?.let {
          // An expired card gives a null payCode, so no code is requested.
          state.creditCard?.cards?.get(it)?.takeIf { card -> !card.isExpired }?.uuid
        }
      }
    }

    // Without a grant the state is reset above but no pay method is selected and nothing is
    // fetched.
    grantToken?.let {
      if (payCode != null) {
        mutableLoading.value = true
        viewModelScope.launch {
          getPaymentMethodPayCode(payCode, it)
        }
      } else {
        // Here pageState.value is the state written above. A loaded but empty credit-card list
        // also raises EmptyCreditCard.
        if (hasPaymentOptions(newType)) {
          pageState.value?.let {
            if (it.creditCard?.cards?.isEmpty() == true && it.type == PaymentMethodType.CreditCard) {
              mutablePaymentStatus.value = ErrorState.EmptyCreditCard
            }
          }
          mutablePageState.value = pageState.value?.copy(payCode = "")
        } else {
          // No list is loaded yet, so it is fetched; on success the fetch calls back into this
          // method.
          loadPaymentMethods(newType, null)
        }
      }
    }
  }

  fun cancelRefresh() {
    refreshJob?.cancel()
    refreshJob = null
  }

  /**
   * A null list means the list was never loaded, while an empty list counts as loaded.
   */
  private fun hasPaymentOptions(type: PaymentMethodType): Boolean {
    return when (type) {
      PaymentMethodType.StoredValue -> pageState.value?.storedValue?.cards != null
      PaymentMethodType.CreditCard -> pageState.value?.creditCard?.cards != null
    }
  }

  /**
   * Stored value is fetched again, keeping the current index if it is still in range. Credit card
   * is only rebuilt from the list already cached.
   */
  fun reloadSelection() {
    val state = pageState.value ?: defaultPageState
    when (state.type) {
      PaymentMethodType.StoredValue -> {
        loadPaymentMethods(
          PaymentMethodType.StoredValue,
          state.storedValue?.currentCardIndex
        )
      }

      PaymentMethodType.CreditCard -> {
        updatePageState()
      }
    }
  }

  fun resetCountdown() {
    // The timer is cancelled but the field keeps its reference.
    countDownTimer?.cancel()
    val state = pageState.value ?: defaultPageState
    mutablePageState.value = state.copy(countdown = null, canRegeneratePayCode = false)
  }

  fun showErrorState() {
    mutableShowError.value = true
  }

  /**
   * Resets the event-like LiveData to null or false. Loading, page state and the QR code are left
   * as they are.
   */
  fun clearState() {
    mutableSelectedInstalment.value = null
    mutablePaymentMethods.value = null
    mutablePaymentStatus.value = null
    mutableAddCreditCard.value = false
    selectedStoredValueCode.value = null
  }

  companion object {
    /**
     * getTransaction run with a continuation of its own (PayOfflineTransactionContinuation); without a
     * code, the one that continuation keeps is looked up.
     */
    @JvmStatic
    fun getTransaction(viewModel: PayOfflineViewModel, code: String?, continuation: Continuation<Unit>): Any? =
      suspend { viewModel.getTransaction(code ?: (continuation as PayOfflineTransactionContinuation).spilledFirst as String) }
        .startCoroutineUninterceptedOrReturn(continuation)
  }
}
