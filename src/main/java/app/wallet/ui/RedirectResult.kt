/*
 * Outcomes of a redirect flow: Success carries the payment details, while Error, Fail and Timeout
 * carry only the redirect URL, which every case exposes and which may be null.
 */
package app.wallet.ui

import com.garravio.sdk.wallet.PaymentMethodType

sealed interface RedirectResult {
    val redirectUrl: String?

    data class Success(
        val pendingAmount: String,
        val amount: String,
        val payType: PaymentMethodType,
        val payTypeData: WalletMarker?,
        val finishTime: String?,
        override val redirectUrl: String?,
    ) : RedirectResult

    data class Error(override val redirectUrl: String?) : RedirectResult

    data class Fail(override val redirectUrl: String?) : RedirectResult

    data class Timeout(override val redirectUrl: String?) : RedirectResult
}
