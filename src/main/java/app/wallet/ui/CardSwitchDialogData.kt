/*
 * Immutable holder of a payment method type, an index and Toggleable entries.
 */
package app.wallet.ui

import com.garravio.sdk.wallet.PaymentMethodType

data class CardSwitchDialogData(
    val type: PaymentMethodType,
    val currentIndex: Int,
    val list: List<Toggleable<*>>
)
