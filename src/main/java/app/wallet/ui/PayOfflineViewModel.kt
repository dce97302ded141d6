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
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class PayOfflineViewModel(
    private val repo: WalletRepo,
    private val accessToken: String,
    private val user: User,
) : WalletViewModel() {

  private val mutableLoading = MutableLiveData<Boolean>()
  private val mutableErrorMessage = MutableLiveData<String>()
  private val mutableQrCode = MutableLiveData<ImageBitmap>()
  private val mutableShowError = MutableLiveData<Boolean>()
  private val mutableAddCreditCard = MutableLiveData<Boolean>()
  private val mutablePaymentMethods = MutableLiveData<RedirectResult?>()
  private val mutablePaymentStatus = MutableLiveData<ErrorState?>()
  private val mutableSelectedInstalment = MutableLiveData<String?>()
  val selectedStoredValueCode = MutableLiveData<String?>()

  private var orderId: String = UUID.randomUUID().toString()
  private var selectedPayType: PaymentMethodType? = null
  private var selectedStoredValueIndex: Int? = null
  private var selectedCreditCardIndex: Int? = null
  private var accountId: String? = null
  private var countDownTimer: CountDownTimer? = null

  private var refreshJob: Job? = null

  val paymentStatus: LiveData<ErrorState?> = mutablePaymentStatus
  val qrCode: LiveData<ImageBitmap> = mutableQrCode
  val showError: LiveData<Boolean> = mutableShowError
  val addCreditCard: LiveData<Boolean> = mutableAddCreditCard
  val paymentMethods: LiveData<RedirectResult?> = mutablePaymentMethods
  /**
   * Selecting a card needs an account id; without one the error flag is raised instead.
   */
  private val defaultPageState = PageState(
    storedValue = PayOfflineState(
      onSelect = {
        selectedStoredValueIndex = it
        accountId?.let { updatePageState() } ?: showErrorState()
      },
      onEntryClick = { selectedStoredValueCode.value = it.uuid },
    ),
    creditCard = PayOfflineCreditCardState(
      onAddCardClick = { mutableAddCreditCard.value = true },
      onSelect = {
        selectedCreditCardIndex = it
        accountId?.let { updatePageState() } ?: showErrorState()
      },
      onInstalmentClick = { mutableSelectedInstalment.value = it }),
  )
  private val mutablePageState = MutableLiveData<PageState?>()
  val pageState: LiveData<PageState?> = mutablePageState
  val navigation = MutableLiveData<WalletThemeColor>()

  init {
    viewModelScope.launch {
      onInit(user, repo)
    }
  }

  private fun loadPaymentMethods(type: PaymentMethodType, selectedIndex: Int?) {
    mutableLoading.value = true
    viewModelScope.launch {
      repo.getPaymentMethods(accessToken, user.uuid, type.name, "transaction")
        .handleResult(
          errorFatalHandler = {
            mutablePaymentStatus.value = ErrorState.SystemFatalError
          },
          systemFatalErrorHandler = {
            mutablePaymentStatus.value = ErrorState.SystemFatalError
          },
          doFinally = { mutableLoading.value = false },
          successHandler = { data ->
            mutableLoading.value = false
            val pageState = pageState.value ?: defaultPageState
            val updatedPageState = when (type) {
              PaymentMethodType.StoredValue -> {
                val cards = mutableListOf<StoredCardCode>()
                data.data.forEach {
                  // Entries of another type are skipped. Missing stored-value details become empty
                  // strings, a zero balance and the currency for a null code.
                  if (PaymentMethodType.fromValue(it.type) == PaymentMethodType.StoredValue) {
                    val c = it.details as? StoredValuePayTypeData
                    cards.add(
                      StoredCardCode(
                        it.id,
                        c?.account ?: "",
                        c?.imageUrl ?: "",
                        it.isDefault,
                        c?.balance ?: 0,
                        CurrencyUnit.fromCode(c?.currency)
                      )
                    )
                  }
                }
                // Keeps the caller's index only if it still points into the rebuilt list. With 2
                // cards, a stale index of 3 falls back to the default card.
                val idx = selectedIndex?.takeIf { cards.indices.contains(it) }
                  ?: cards.indexOfDefault { it.isDefault }
                pageState.copy(
                  type = type,
                  storedValue = pageState.storedValue?.copy(
                    cards = cards,
                    currentCardIndex = idx
                  )
                )
              }

              PaymentMethodType.CreditCard -> {
                val cards = mutableListOf<CreditCardCode2>()
                data.data.forEach {
                  if (PaymentMethodType.fromValue(it.type) == PaymentMethodType.CreditCard) {
                    (it.details as? CreditCardPayTypeData)?.let { detail ->
                      // Pad to at least 8 characters with '*' and group in blocks of four
                      val number = detail.number.padStart(8, '*').chunked(4).joinToString(" ")
                      // For example, "1234" becomes "**** 1234".
                      cards.add(
                        CreditCardCode2(
                          uuid = it.id,
                          brand = CardBrand.fromValue(detail.brandCode),
                          bank = detail.bank,
                          isDefault = it.isDefault,
                          number = number,
                          hasInstalment = detail.hasInstalmentEntry,
                          isExpired = it.isExpired
                        )
                      )
                    }
                  }
                }

                // Credit cards do not keep the previous index; every reload reselects the default
                // card.
                val idx = cards.indexOfDefault { it.isDefault }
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

  suspend fun getTransaction(code: String) {
    repo.getCardEntry(accessToken, user.uuid, IdentifierType.QRCode.name, code)
      .handleResult(
        errorFatalHandler = {
          mutablePaymentStatus.value = when (it.body.systemErrorCode) {
            SystemErrorCode.InvalidCode -> ErrorState.InvalidCode
            else -> ErrorState.SystemEntryFatal
          }
        },
        systemFatalErrorHandler = { mutablePaymentStatus.value = ErrorState.SystemFatalError },
        doFinally = { mutableLoading.value = false }) { c ->
        mutableLoading.value = false
        // Batch orders only report a status; only a plain transaction changes the page.
        when (c.orderType) {
          OrderType.Batch -> {
            mutablePaymentStatus.value = ErrorState.BatchTransactionPending
          }

          OrderType.BatchSuccess -> {
            mutablePaymentStatus.value = ErrorState.BatchTransactionPaymentSuccess
          }

          OrderType.BatchFailed -> {
            mutablePaymentStatus.value = ErrorState.BatchTransactionPaymentFailed
          }

          OrderType.BatchExpired -> {
            mutablePaymentStatus.value = ErrorState.BatchTransactionExpired
          }

          OrderType.Transaction -> {
            mutableLoading.value = false
            val pageState = mutablePageState.value ?: defaultPageState
            val cardSelected =
              ((pageState.storedValue?.currentCardIndex != null) || (pageState.creditCard?.currentCardIndex != null))
            // Drops pending selections once a card is already chosen, so the next update keeps the
            // current cards.
            if (cardSelected) {
              selectedPayType = null
              selectedStoredValueIndex = null
              selectedCreditCardIndex = null
            }

            // The paid code is no longer valid, so its image and countdown are removed.
            mutablePageState.value =
              pageState.copy(payImage = null, countdown = null)
          }
        }
      }
  }

  /**
   * Fetches only when this type's list has never been loaded.
   */
  fun onPayTypeSelect(payType: PaymentMethodType) {
    selectedPayType = payType
    accountId?.let {
      if (hasPaymentOptions(payType)) {
        updatePageState()
      } else {
        loadPaymentMethods(payType, null)
      }
    } ?: showErrorState()
  }

  private fun updatePageState() {
    val state = pageState.value ?: defaultPageState
    val newType = selectedPayType ?: state.type
    val storedValueIndex = selectedStoredValueIndex ?: state.storedValue?.currentCardIndex
    val creditCardIndex = selectedCreditCardIndex ?: state.creditCard?.currentCardIndex
    // Pending selections apply to one update only; clearing them makes later calls fall back to
    // the page state.
    selectedPayType = null
    selectedStoredValueIndex = null
    selectedCreditCardIndex = null
    // Stop any refresh and countdown tied to the previous pay code before the image is cleared.
    refreshJob?.cancel()
    refreshJob = null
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
        storedValueIndex?.let {
          val card = state.storedValue?.cards?.get(it)
          card?.uuid
        }
      }

      PaymentMethodType.CreditCard -> {
        creditCardIndex?.let {
          // An expired card gives no pay code, so no pay method is selected for it.
          state.creditCard?.cards?.get(it)?.takeIf { card -> !card.isExpired }?.uuid
        }
      }
    }

    // Without an account id the state is reset above but no pay method is selected and nothing is
    // fetched.
    accountId?.let {
      if (payCode != null) {
        mutableLoading.value = true
        viewModelScope.launch {
          repo.selectPayMethod(accessToken, user.uuid, payCode, it)
        }
      } else {
        // A loaded list with nothing usable selected: report an empty credit card list if that tab
        // is shown, and mark the pay code as empty.
        if (hasPaymentOptions(newType)) {
          pageState.value?.let {
            if (it.creditCard?.cards?.isEmpty() == true && it.type == PaymentMethodType.CreditCard) {
              mutablePaymentStatus.value = ErrorState.EmptyCreditCard
            }
          }
          mutablePageState.value = pageState.value?.copy(payCode = "")
        } else {
          // Cards for this type were never loaded; the fetch calls back into this method when it
          // succeeds.
          loadPaymentMethods(newType, null)
        }
      }
    }
  }

  fun cancelRefresh() {
    refreshJob?.cancel()
    refreshJob = null
  }

  private fun hasPaymentOptions(type: PaymentMethodType): Boolean {
    return when (type) {
      // Only checks that the list exists, so an empty list counts as loaded and does not trigger
      // another fetch.
      PaymentMethodType.StoredValue -> pageState.value?.storedValue?.cards != null
      PaymentMethodType.CreditCard -> pageState.value?.creditCard?.cards != null
    }
  }

  fun reloadSelection() {
    val state = pageState.value ?: defaultPageState
    // Stored value is fetched again and keeps its current index. Credit card only reapplies the
    // current state.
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

  private fun resetCountdown() {
    // The timer is cancelled but its reference is kept.
    countDownTimer?.cancel()
    val state = pageState.value ?: defaultPageState
    mutablePageState.value = state.copy(countdown = null, canRegeneratePayCode = false)
  }

  private fun showErrorState() {
    mutableShowError.value = true
  }

  /**
   * These values act as one-shot events. LiveData replays the last value to new observers, so
   * clearing them stops stale dialogs or navigation from firing again.
   */
  fun clearState() {
    mutableSelectedInstalment.value = null
    mutablePaymentMethods.value = null
    mutablePaymentStatus.value = null
    mutableAddCreditCard.value = false
    selectedStoredValueCode.value = null
  }
}
