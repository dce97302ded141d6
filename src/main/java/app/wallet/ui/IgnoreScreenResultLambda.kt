/*
 * Accepts a payment method type and discards it with no effect.
 */
package app.wallet.ui

import com.garravio.sdk.wallet.PaymentMethodType

object IgnoreScreenResultLambda : (PaymentMethodType) -> Unit {
    override fun invoke(method: PaymentMethodType) {
    }
}
