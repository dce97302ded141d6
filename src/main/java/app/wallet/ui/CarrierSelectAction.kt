/*
 * Invokes the given callback with the carrier wallet redirect when called.
 */
package app.wallet.ui

import com.garravio.sdk.wallet.WalletRedirect

class CarrierSelectAction(
    private val onSelect: (WalletRedirect) -> Unit)
    : () -> Unit {
    override fun invoke() = onSelect.invoke(WalletRedirect.ECarrier)
}
