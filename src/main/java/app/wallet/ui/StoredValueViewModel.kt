/*
 * Runs a stored-value top-up page in two modes: in-store, which shows a pay code for a chosen
 * stored-value card, and online, where the user types a deposit amount and pays with a credit
 * card. All page data lives in one StoredValueState inside pageState, and every handler reads it,
 * falling back to defaultState, then writes back a copy. After the amount or the card changes,
 * updateLimitFlag recomputes the over-limit flag. A first load goes through getRecommendations,
 * which sets the mode and calls getPaymentMethods; that call triggers reloadStoredValue once the
 * page is in-store. confirm submits a deposit, and getTransaction turns the final status into
 * transactionResult or errorEvent. One-shot UI signals are MutableLiveData fields that resetFlags
 * clears.
 */
package app.wallet.ui

import android.os.CountDownTimer
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.garravio.sdk.wallet.CardBrand
import com.garravio.sdk.wallet.CardType
import com.garravio.sdk.wallet.CreditCardPayTypeData
import com.garravio.sdk.wallet.CurrencyUnit
import com.garravio.sdk.wallet.DepositRecommendation
import com.garravio.sdk.wallet.ErrorCode
import com.garravio.sdk.wallet.IdentifierType
import com.garravio.sdk.wallet.LookupStatus
import com.garravio.sdk.wallet.PaymentChannel
import com.garravio.sdk.wallet.PaymentMethodType
import com.garravio.sdk.wallet.PaymentMode
import com.garravio.sdk.wallet.PaymentPageType
import com.garravio.sdk.wallet.PaymentResult
import com.garravio.sdk.wallet.TransactionStatus
import com.garravio.sdk.wallet.ResultCode
import com.garravio.sdk.wallet.StoredValueErrorCode
import com.garravio.sdk.wallet.StoredValuePayTypeData
import com.garravio.sdk.wallet.User
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class StoredValueViewModel(
    val repo: WalletRepo,
    val accessToken: String,
    val user: User
) : WalletViewModel() {

    /**
     * Null means no grant is held: card selection, switching to in-store and confirm all show the
     * card prompt instead of calling the backend, and a GrantIncorrect failure in confirm sets it
     * back to null.
     */
    var grantToken: String? = null
    val loading = MutableLiveData<Boolean>()
    val pageState = MutableLiveData<StoredValueState>()
    val uiEvents = MutableLiveData<WalletThemeColor>()
    /**
     * Set true when confirm launches a deposit request, and set back to false in that request's
     * success and error handlers.
     */
    var isSubmitting = false

    /**
     * Recorded when a deposit comes back Pending with both a transaction id and a payment URL; the
     * URL itself goes to messages.
     */
    var pendingTransactionId: String? = null
    /**
     * cancelJob cancels this job and clears it; that happens on a switch to online, on every
     * pay-code reload and on final transaction states.
     */
    var pendingJob: Job? = null

    /**
     * True only for PaymentMode.Instore, so a page whose type is still null counts as not
     * in-store.
     */
    val isInstore: LiveData<Boolean> = pageState.map { state ->
        state.type == PaymentMode.Instore
    }

    /**
     * Nullable so resetFlags can clear it; confirm also posts null on purpose for deposit-limit
     * failures, which show no error.
     */
    val errorEvent = MutableLiveData<ErrorCode?>()
    val errorEventLive: LiveData<ErrorCode?> = errorEvent
    val messages = MutableLiveData<String?>()
    val needsCardPrompt = MutableLiveData<Boolean>()
    val needsCardPromptLive: LiveData<Boolean> = needsCardPrompt
    val addCardRequest = MutableLiveData<Boolean>()
    val addCardRequestLive: LiveData<Boolean> = addCardRequest
    val stepEvents: LiveData<RedirectResult> = MutableLiveData()
    val transactionResult = MutableLiveData<WalletResult?>()
    val transactionResultLive: LiveData<WalletResult?> = transactionResult
    /**
     * Data for the card-switch dialog, posted by the two switch-click handlers and cleared to null
     * by resetFlags.
     */
    internal val optionList = MutableLiveData<CardSwitchDialogData?>()
    internal val optionListLive: LiveData<CardSwitchDialogData?> = optionList

    /**
     * Stopped by cancelCountDown, which also clears the countdown shown in the offline state.
     */
    var countDownTimer: CountDownTimer? = null
    /**
     * Card index picked in the offline list and waiting for a reload; reloadStoredValue uses it
     * once and then sets it back to null.
     */
    var selectedCardIndex: Int? = null
    var selectedStoredValueId: String? = null
    /**
     * Together with selectedPaymentOptionType and selectedStoredValueId, this decides which stored
     * card getPaymentMethods selects first.
     */
    var selectedPaymentOptionId: String? = null
    var selectedPaymentOptionType: CardType = CardType.MembershipCard
    var sessionId = UUID.randomUUID().toString()
    /**
     * Sent with each deposit request, and replaced with a new UUID after every success or failure
     * response, so the next submit carries a fresh id.
     */
    var requestId = UUID.randomUUID().toString()

    /**
     * Fallback state used by every handler when pageState is empty. Its lambdas call back into the
     * view model and only run after construction, so they can refer to defaultState and pageState
     * without problems.
     */
    val defaultState: StoredValueState = StoredValueState(
        type = null,
        cards = null,
        currentCardIndex = null,
        offlineState = StoredValueOfflineState(
            cardsState = StoredValueCardsState(onSelect = { index ->
                selectedCardIndex = index
                if (grantToken == null) showCardPrompt() else reloadStoredValue()
            }),
            onRefresh = { refreshPage() }
        ),
        onlineState = StoredValueOnlineState(
            appendDigit = { digitInt ->
                val state = pageState.value ?: defaultState
                val onlineState = state.onlineState
                val currentAmount = onlineState?.depositAmount

                val isAtLimit = (currentAmount != null && onlineState?.upperLimit?.amount?.let { currentAmount > it } == true) ||
                        (onlineState?.isOverTotalLimit == true)

                val newAmount = if (currentAmount == null) {
                    // An empty field takes the digit as typed, including 0; a following 5 then
                    // gives 0*10+5 = 5.
                    digitInt
                } else {
                    // The limit check looks at the amount before the new digit. With an upper
                    // limit of 1000, 150 plus 5 becomes 1505, and only the digit after that is
                    // dropped; 12 plus 3 gives 123.
                    if (isAtLimit) currentAmount
                    else (currentAmount * 10) + digitInt
                }

                pageState.value = state.copy(
                    onlineState = onlineState?.copy(
                        depositAmount = newAmount
                    )
                )
                updateLimitFlag()
            },

            backDigit = {
                val state = pageState.value ?: defaultState
                val onlineState = state.onlineState

                val newAmount = onlineState?.depositAmount?.let { current ->
                    if (current.toString().length == 1) {
                        // Deleting the only digit empties the field (null) instead of leaving 0;
                        // otherwise integer division drops the last digit, so 123 becomes 12.
                        null
                    } else {
                        current / 10
                    }
                }

                pageState.value = state.copy(
                    onlineState = onlineState?.copy(
                        depositAmount = newAmount
                    )
                )
                updateLimitFlag()
            },

            onOptionClick = { amount ->
                val state = pageState.value ?: defaultState
                val currentOnlineState = state.onlineState

                pageState.value = state.copy(
                    onlineState = currentOnlineState?.copy(depositAmount = amount)
                )
                updateLimitFlag()
            },

            onAddCardClick = {
                addCardRequest.value = true
            },

            onStoredCardSwitchClick = {
                val list = pageState.value?.cards
                    ?.map {
                        // Each stored card becomes a switch row showing its image URL, title and
                        // card number.
                        StoredValueSwitchData(
                            iconSource = it.imageUrl,
                            title = it.title,
                            info = it.cardNumber
                        )
                    }
                val currentIndex = pageState.value?.currentCardIndex

                if (list != null && currentIndex != null) {
                    // The dialog opens only when both the card list and a current index exist.
                    optionList.value = CardSwitchDialogData(
                        type = PaymentMethodType.StoredValue,
                        currentIndex = currentIndex,
                        list = list
                    )
                }
            },

            onCreditCardSwitchClick = {
                val currentIndex = pageState.value?.onlineState?.currentCardIndex
                val list = pageState.value?.onlineState?.cards
                    ?.map {
                        // This when is used as a value and has no else, so it must cover every
                        // CardBrand entry; a new brand needs its own branch here. A card with no
                        // brand gets the generic card icon.
                        val iconRes = when (it.cardType) {
                            null -> DrawableIds.icon_credit_card
                            CardBrand.UnionPay -> DrawableIds.icon_unionpay
                            CardBrand.Visa -> DrawableIds.icon_visa
                            CardBrand.JCB -> DrawableIds.icon_jcb
                            CardBrand.MasterCard -> DrawableIds.icon_master
                        }

                        // The two masked halves are joined with a space, so first six 411111 and
                        // last four 1111 show as "4111 11** **** 1111"; expired cards are listed
                        // but disabled.
                        CreditCardSwitchData(
                            iconSource = iconRes,
                            title = it.bank,
                            info = listOf(
                                it.firstHalf,
                                it.secondHalf
                            ).joinToString(" "),
                            enabled = !it.isExpired
                        )
                    }

                if (list != null && currentIndex != null) {
                    // As with stored cards, nothing opens unless both the list and the current
                    // index are present.
                    optionList.value = CardSwitchDialogData(
                        type = PaymentMethodType.CreditCard,
                        currentIndex = currentIndex,
                        list = list
                    )
                }
            },

            onConfirmClick = { confirm() }
        ),
        onTypeSwitch = { type ->
            val state = pageState.value ?: defaultState
            when (type) {
                // In-store needs a grant: without one the card prompt is shown; with one the pay
                // code for the selected card is reloaded.
                PaymentMode.Instore -> if (grantToken == null) {
                    showCardPrompt()
                } else {
                    reloadStoredValue()
                }

                // A card list that has never been loaded (null) is fetched, but an empty list is
                // not fetched again. Any pending pay-code job is cancelled, since online mode does
                // not show it. The type is then written onto a fresh read of pageState, because
                // the calls above may already have replaced it.
                PaymentMode.Online -> {
                    if (state.onlineState?.cards == null) {
                        getPaymentMethods(PaymentMethodType.CreditCard)
                    }
                    cancelJob()
                }

                else -> {}
            }
            pageState.value = (pageState.value ?: defaultState).copy(type = type)
        })

    /**
     * Adds the deposit amount to the current card balance and compares the sum with the total
     * limit. With a balance of 4000, a deposit of 2000 and a limit of 5000, 6000 > 5000 sets
     * isOverTotalLimit. The method returns early when the balance, the total limit or the deposit
     * is missing.
     */
    fun updateLimitFlag() {
        val state = pageState.value ?: defaultState
        if (state.currentCard?.amount == null) return
        if (state.onlineState?.totalLimit == null) return
        val depositAmount = state.onlineState?.depositAmount ?: return

        val total = depositAmount + state.currentCard!!.amount!!
        val max = state.onlineState!!.totalLimit!!.amount!!

        pageState.value = state.copy(
            onlineState = state.onlineState?.copy(isOverTotalLimit = total > max)
        )
    }

    /**
     * Collects the stored card uuid, the uuid of the selected credit card (getOrNull turns an
     * index out of range into null) and the deposit amount. With a grant held but any of these
     * missing, or an amount of zero or less, it sends nothing and shows nothing.
     */
    fun confirm() {
        val state = pageState.value ?: defaultState

        val storedValueId = state.currentCard?.uuid
        val paymentOptionId =
            state.onlineState?.currentCardIndex?.let { idx -> state.onlineState?.cards?.getOrNull(idx)?.uuid }
        val depositAmount = state.onlineState?.depositAmount

        // Uses the TWD code when the online state has no currency.
        val currency = state.onlineState?.currency?.code ?: CurrencyUnit.TWD.code
        val grantToken = this.grantToken
        if (grantToken == null) {
            showCardPrompt()
        } else if ((storedValueId != null && paymentOptionId != null) && (depositAmount != null && depositAmount > 0)) {
            // Both flags are set before the coroutine starts, so the UI blocks input at once.
            loading.value = true
            isSubmitting = true
            viewModelScope.launch {
                handleResult(
                    safeApiCall {
                        // The failure handler matches the error code to a StoredValueErrorCode
                        // name, ignoring case; any unknown code becomes SystemError, which the
                        // else branch below turns into SystemFatalError.
                        storedValue(
                            repo,
                            accessToken,
                            requestId,
                            user.uuid,
                            storedValueId,
                            paymentOptionId,
                            depositAmount,
                            currency,
                            grantToken,
                        )
                    },
                    onFail = { error ->
                        requestId = UUID.randomUUID().toString()
                        var errorType =
                            StoredValueErrorCode.entries.firstOrNull { error.body.errorCode.equals(it.name, ignoreCase = true) }
                                ?: StoredValueErrorCode.SystemError
                        if (errorType == StoredValueErrorCode.GrantIncorrect) {
                            // A rejected grant is dropped and the user is asked to present a card
                            // again; no error event is posted.
                            this@StoredValueViewModel.grantToken = null
                            showCardPrompt()
                        } else {
                            // Errors about the lower, upper or total limit post null, so no error
                            // dialog appears. InternalError is treated as temporary,
                            // AccountBalanceIsNull as a feature error, and everything else as
                            // fatal.
                            errorEvent.value = when (errorType) {
                                StoredValueErrorCode.DepositLessThanLowerLimit,
                                StoredValueErrorCode.DepositMoreThanUpperLimit,
                                StoredValueErrorCode.DepositMoreThanTotalLimit,
                                StoredValueErrorCode.GrantIncorrect -> null

                                StoredValueErrorCode.InternalError -> ErrorCode.SystemTempError
                                StoredValueErrorCode.AccountBalanceIsNull -> ErrorCode.FeatureError
                                else -> ErrorCode.SystemFatalError
                            }
                            isSubmitting = false
                        }
                    },
                    onError = { isSubmitting = false },
                    onComplete = { loading.value = false },
                    onSuccess = { data ->
                        requestId = UUID.randomUUID().toString()
                        val status = PaymentResult.entries.firstOrNull { data.status.equals(it.name, ignoreCase = true) }
                        when (status) {
                            // A pending payment needs both an id and a URL; the URL is handed to
                            // the UI through messages. If either is missing, the result is Idle.
                            PaymentResult.Pending -> {
                                val id = data.walletTransactionId
                                val url = data.paymentUrl
                                if (id != null && url != null) {
                                    pendingTransactionId = id
                                    messages.value = url
                                } else {
                                    transactionResult.value = WalletResult.Idle
                                }
                            }

                            // The final result comes from getTransaction looked up by wallet
                            // transaction id; with no id, no result is posted.
                            PaymentResult.Success -> {
                                val id = data.walletTransactionId
                                if (id != null) {
                                    getTransaction(id, IdentifierType.WalletTransactionId)
                                }
                            }

                            // PaymentSuccessful is not accepted as an answer to the deposit call
                            // and is reported as a fatal error.
                            PaymentResult.PaymentSuccessful -> {
                                errorEvent.value = ErrorCode.SystemFatalError
                            }

                            else -> transactionResult.value = WalletResult.Idle
                        }
                        isSubmitting = false
                    })
            }
        }
    }

    /**
     * Uses the pending selection if there is one, otherwise keeps the current card. It stops the
     * job and the countdown, and clears the old pay code and image before asking for a new one.
     * The state is written before updateLimitFlag runs, so the limit is checked against the newly
     * selected card's balance.
     */
    fun reloadStoredValue() {
        val state = pageState.value ?: defaultState
        val newIndex = selectedCardIndex ?: state.currentCardIndex
        selectedCardIndex = null
        cancelJob()
        cancelCountDown()
        pageState.value = state.copy(
            currentCardIndex = newIndex, offlineState = state.offlineState?.copy(
                payCode = null,
                payImage = null,
                countdown = null,
                canRegeneratePayCode = false
            )
        )
        updateLimitFlag()

        // A null index gives no card id.
        val storedValueId = if (newIndex != null) state.cards?.get(newIndex)?.uuid else null
        val grantToken = this.grantToken
        // The else belongs to the inner if: with a grant held but no card id, the stored-value
        // list is fetched only if it was never loaded. Its success handler calls this method again
        // while the page is in-store. With no grant, nothing is requested.
        if (grantToken != null) if (storedValueId != null) {
            loading.value = true
            viewModelScope.launch {
                // The job object is built and then called at once through its invoke operator
                // inside the coroutine.
                PaymentMethodPayCodeJob(
                    this@StoredValueViewModel, storedValueId, grantToken
                )()
            }
        } else if (state.cards == null) getPaymentMethods(PaymentMethodType.StoredValue)
    }

    /**
     * A null type means recommendations were never loaded, so the page starts from there. In-store
     * reloads the pay code, and online fetches credit cards only if their list is still null.
     */
    fun refreshPage() {
        val state = pageState.value ?: defaultState
        when (state.type) {
            null -> getRecommendations(false)
            PaymentMode.Instore -> reloadStoredValue()
            PaymentMode.Online -> {
                if (pageState.value?.onlineState?.cards == null) {
                    getPaymentMethods(PaymentMethodType.CreditCard)
                }
            }
            else -> {}
        }
    }

    /**
     * Besides stopping the timer, clears the countdown and turns off pay-code regeneration in the
     * offline state.
     */
    fun cancelCountDown() {
        countDownTimer?.cancel()
        val state = pageState.value ?: defaultState
        pageState.value = state.copy(
            offlineState = state.offlineState?.copy(
                countdown = null, canRegeneratePayCode = false
            )
        )
    }

    /**
     * Clearing the field after cancelling means a second call does nothing.
     */
    fun cancelJob() {
        pendingJob?.cancel()
        pendingJob = null
    }

    /**
     * Pairs the formatted text with the raw amount, so later comparisons use the number, not the
     * string.
     */
    fun buildAmountState(amount: Int, currency: CurrencyUnit): StoredValueDisplay {
        val display = formatAmount(amount, currency)
        return StoredValueDisplay(displayString = display, amount = amount)
    }

    /**
     * Requests payment methods of one type for the "transaction" scene. Any failure or error is
     * reported as fatal. The success handler rebuilds only the list for the requested type.
     */
    fun getPaymentMethods(type: PaymentMethodType) {
        loading.value = true
        viewModelScope.launch {
            handleResult(repo.getPaymentMethods(
                accessToken, user.uuid, type.name, "transaction"
            ), onFail = {
                errorEvent.value = ErrorCode.SystemFatalError
            }, onError = {
                errorEvent.value = ErrorCode.SystemFatalError
            }, onComplete = {
                loading.value = false
            }, onSuccess = { result ->
                when (type) {
                    // Keeps only entries whose payType parses to StoredValue. Missing card data
                    // becomes empty strings and a balance of 0, connections with a null or empty
                    // id are dropped, and an unknown connection type counts as MembershipCard.
                    PaymentMethodType.StoredValue -> {
                        val state = pageState.value ?: defaultState
                        val list =
                            result.data.orEmpty().mapNotNull { item ->
                                if (PaymentMethodType.fromValue(item.payType) == PaymentMethodType.StoredValue) {
                                    val data = item.payTypeData as? StoredValuePayTypeData
                                    StoredCardCode(
                                        uuid = item.uuid,
                                        cardNumber = data?.account ?: "",
                                        imageUrl = data?.imageUrl ?: "",
                                        isDefault = item.isDefault,
                                        currency = CurrencyUnit.fromCode(data?.currency),
                                        amount = data?.balance ?: 0,
                                        title = data?.title ?: "",
                                        connections = item.connections.mapNotNull { connection ->
                                            if (connection.id.isNullOrEmpty()) {
                                                null
                                            } else StoredValueIdConnection(
                                                idType = CardType.fromValue(
                                                    connection.type
                                                ) ?: CardType.MembershipCard,
                                                id = connection.id
                                            )
                                        }
                                    )
                                } else null
                            }

                        // Preference: matching connection, then selected card id, then default card, then first card
                        var defaultIndex = if (list.isEmpty()) null else 0
                        // Each index keeps its first match only. For example, with no matching
                        // connection, selectedStoredValueId on card 2 and card 1 marked default,
                        // card 2 is chosen. An empty list leaves the selection null.
                        var currentIndex: Int? = null
                        var idIndex: Int? = null
                        var typeIndex: Int? = null
                        list.forEachIndexed { index, item ->
                            if (item.connections.find { connection ->
                                    connection.id == selectedPaymentOptionId && connection.idType == selectedPaymentOptionType
                                } != null && currentIndex == null) {
                                currentIndex = index
                            }
                            if (item.uuid == selectedStoredValueId && idIndex == null) idIndex = index
                            if (item.isDefault && typeIndex == null) typeIndex = index
                        }

                        // The selected balance may change with the new list, so the limit flag is
                        // recomputed right after.
                        pageState.value = state.copy(
                            cards = list,
                            currentCardIndex = currentIndex ?: idIndex ?: typeIndex ?: defaultIndex
                        )
                        updateLimitFlag()
                    }

                    // Keeps entries whose payType is CreditCard and whose data really is
                    // CreditCardPayTypeData; all others are dropped.
                    PaymentMethodType.CreditCard -> {
                        val state = pageState.value ?: defaultState
                        val list = result.data.orEmpty().mapNotNull { item ->
                            if (PaymentMethodType.fromValue(item.payType) == PaymentMethodType.CreditCard) {
                                val data = item.payTypeData as? CreditCardPayTypeData
                                if (data != null) {
                                    CreditCardCode(
                                        uuid = item.uuid,
                                        cardType = CardBrand.fromValue(data.cardBrand),
                                        bank = data.issuer,
                                        isDefault = item.isDefault,
                                        firstHalf = data.firstSix.padEnd(
                                            8,
                                            '*'
                                        ).chunked(4).joinToString(" "),
                                        secondHalf = data.lastFour.padStart(
                                            8,
                                            '*'
                                        ).chunked(4).joinToString(" "),
                                        isExpired = item.isExpired
                                    )
                                } else null
                            } else null
                        }
                        // indexOfFirst returns -1 when no card is default, and takeIf turns that
                        // into null, so no card is preselected.
                        val index = list.indexOfFirst { it.isDefault }.takeIf { it >= 0 }
                        // If the online state is null, the copy stays null and the list is not
                        // stored.
                        pageState.value = state.copy(
                            onlineState = state.onlineState?.copy(
                                cards = list, currentCardIndex = index
                            )
                        )
                    }

                    else -> {}
                }

                if (pageState.value?.type == PaymentMode.Instore) {
                    // This is how an in-store page gets its pay code after either list loads,
                    // including the first load started by getRecommendations.
                    reloadStoredValue()
                }
            })

        }
    }

    /**
     * Looks up one transaction and maps its status to a final UI result. Lookups by wallet
     * transaction id are the ones started by confirm; only those report PaymentSuccessful, Pending
     * or an unknown status as errors, and other identifier types post nothing for those statuses.
     */
    fun getTransaction(
        transactionId: String,
        identifierType: IdentifierType,
        showLoading: Boolean = true,
        isRetry: Boolean = false
    ) {
        viewModelScope.launch {
            if (showLoading) loading.value = true
            handleResult(repo.getTransaction(
                accessToken, user.uuid, identifierType.name, transactionId
            ), onFail = { error ->
                LookupStatus.fromCode(error.body.errorCode)
                errorEvent.value = ErrorCode.SystemFatalError
            }, onError = {
                errorEvent.value = ErrorCode.SystemFatalError
            }, onComplete = { loading.value = false }, onSuccess = { data ->
                val currency = CurrencyUnit.fromCode(data.currency)
                val transactionAt = data.finishedAt?.let { parseDate(it) }
                val transactionDate = if (transactionAt != null) {
                    // Locale.ROOT keeps digits and separators the same whatever the device locale
                    // is.
                    SimpleDateFormat(
                        "yyyy/MM/dd HH:mm:ss", Locale.ROOT
                    ).format(transactionAt)
                } else null
                val transactionAmount = formatAmount(data.amount, currency)
                val balance = run {
                    // A balance is shown only when the transaction carries stored-value data;
                    // otherwise Success gets an empty string.
                    val storedValueData = data.payTypeData as? StoredValuePayTypeData
                    storedValueData?.balance?.let { formatAmount(it, currency) }
                }
                val paymentChannel = PaymentChannel.fromValue(data.channel)
                val paymentStatus = TransactionStatus.fromName(data.status)
                val activeLookup = identifierType == IdentifierType.WalletTransactionId
                when (paymentStatus) {
                    // A settled transaction stops the pay-code job and countdown before posting
                    // the result, so no newer code replaces the result screen.
                    TransactionStatus.Success -> {
                        cancelJob()
                        cancelCountDown()
                        transactionResult.value = WalletResult.Success(
                            balance = balance ?: "",
                            amount = transactionAmount,
                            channel = paymentChannel,
                            typeData = data.transactionTypeData,
                            finishTime = transactionDate
                        )
                    }
                    // The first pass waits 1500 ms inside this coroutine and then starts a new
                    // lookup with isRetry set; if that one is still PaymentSuccessful, it reports
                    // a fatal error.
                    TransactionStatus.PaymentSuccessful -> {
                        if (activeLookup) {
                            // Not settled yet: look it up once more after a short wait
                            if (!isRetry) {
                                delay(1500)
                                getTransaction(transactionId, identifierType, showLoading, true)
                            } else {
                                errorEvent.value = ErrorCode.SystemFatalError
                            }
                        }
                    }

                    // A failed or cancelled transaction clears pay-code work and returns the page
                    // to Idle without an error dialog.
                    TransactionStatus.Fail,
                    TransactionStatus.Cancel -> {
                        cancelJob()
                        cancelCountDown()
                        transactionResult.value = WalletResult.Idle
                    }
                    // For a deposit's own lookup, a transaction still pending at this point is
                    // treated as fatal.
                    TransactionStatus.Pending -> {
                        if (activeLookup) errorEvent.value = ErrorCode.SystemFatalError
                    }
                    else ->
                        if (activeLookup) errorEvent.value = ErrorCode.SystemFatalError
                }
            })
        }
    }

    /**
     * Asks for the "deposit" recommendation; isOnline picks the online payment page type instead
     * of the default one.
     */
    fun getRecommendations(isOnline: Boolean) {
        loading.value = true
        viewModelScope.launch {
            val pageType =
                if (isOnline) PaymentPageType.OnlinePaymentPage else PaymentPageType.Default
            handleResult(repo.getRecommendations(accessToken, user.uuid, "deposit", pageType.name),
                onFail = { error ->
                    errorEvent.value = when (ResultCode.parse(error.body.errorCode)) {
                        // An unsupported transaction type is shown as a temporary error; every
                        // other code, including ones that cannot be parsed, is fatal.
                        ResultCode.TransactionTypeUnsupported -> ErrorCode.SystemTempError
                        else -> ErrorCode.SystemFatalError
                    }
                }, onError = {
                    errorEvent.value = ErrorCode.SystemFatalError
                }, onComplete = {
                    loading.value = false
                }, onSuccess = { data ->
                    val state = pageState.value ?: defaultState
                    val depositRecommendation = data.data as? DepositRecommendation

                    val depositChannel =
                        PaymentMode.entries.firstOrNull { it.name.equals(depositRecommendation?.depositChannel, ignoreCase = true) }
                    if (depositChannel != null) {
                        // The channel is matched to a PaymentMode name, ignoring case; no match
                        // leaves the type unchanged. The stored-value list is fetched in every
                        // case, and credit cards too when online.
                        pageState.value = state.copy(type = depositChannel)
                        if (depositChannel == PaymentMode.Online) {
                            getPaymentMethods(PaymentMethodType.CreditCard)
                        }
                    }
                    getPaymentMethods(PaymentMethodType.StoredValue)
                })
        }
    }

    /**
     * LiveData hands its current value to each new observer, so clearing these after the UI
     * handles them keeps old prompts, errors and dialogs from showing again.
     */
    fun resetFlags() {
        needsCardPrompt.value = false
        addCardRequest.value = false
        errorEvent.value = null
        messages.value = null
        optionList.value = null
        transactionResult.value = null
    }

    /**
     * The UI is expected to observe this and then call resetFlags once the prompt is shown.
     */
    fun showCardPrompt() {
        needsCardPrompt.value = true
    }
}
