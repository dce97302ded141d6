/*
 * Holds the online top-up screen's inputs and callbacks. It derives validity flags from the
 * deposit amount and limits once, at construction, so each copy recomputes them.
 */
package app.wallet.ui

import com.garravio.sdk.wallet.CurrencyUnit

data class StoredValueOnlineState(
    val cards: List<CreditCardCode>? = null,
    val currentCardIndex: Int? = null,
    val currency: CurrencyUnit? = null,
    val depositAmount: Int? = null,
    val upperLimit: StoredValueDisplay? = null,
    val lowerLimit: StoredValueDisplay? = null,
    val totalLimit: StoredValueDisplay? = null,
    val isOverTotalLimit: Boolean = false,
    val options: List<StoredValueDisplay> = emptyList(),
    val appendDigit: (Int) -> Unit = {},
    val backDigit: () -> Unit = {},
    val onOptionClick: (Int) -> Unit = {},
    val onAddCardClick: () -> Unit = {},
    val onStoredCardSwitchClick: () -> Unit = {},
    val onCreditCardSwitchClick: () -> Unit = {},
    val onConfirmClick: () -> Unit = {}
) {
    // A null amount is never out of range. Without both bounds, only the total-limit flag counts.
    // For example, bounds 100..5000 with amount 50 gives true.
    val isOutOfRange: Boolean = if (depositAmount != null) {
        if (lowerLimit != null && upperLimit != null) {
            if (depositAmount > upperLimit.amount || depositAmount < lowerLimit.amount || isOverTotalLimit) true else false
        } else {
            isOverTotalLimit
        }
    } else {
        false
    }
    // Unlike isOutOfRange, this also needs a non-empty card list. Amount 200 within 100..5000 with
    // no cards gives false.
    val isEligible: Boolean = if (depositAmount == null) {
        false
    } else {
        val isWithinLimit = if (lowerLimit != null && upperLimit != null) {
            depositAmount <= upperLimit.amount
                    && depositAmount >= lowerLimit.amount
                    && !isOverTotalLimit
        } else {
            !isOverTotalLimit
        }
        val hasCard = cards?.isNotEmpty() == true
        isWithinLimit && hasCard
    }
    // True only when both limits exist and upper is strictly below total. Equal amounts give
    // false.
    val isUpperWithinTotal: Boolean =
        if (upperLimit != null && totalLimit != null && upperLimit.amount < totalLimit.amount) true else false
}
