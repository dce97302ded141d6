/*
 * Zero-argument action that sends ManageAction.AddCreditCard to the callback given at
 * construction.
 */
package app.wallet.ui

import com.garravio.sdk.wallet.ManageAction

class AddCreditCardAction(
    private val callback: (ManageAction) -> Unit,
) : Function0<kotlin.Unit> {
    override fun invoke() {
        this.callback.invoke(ManageAction.AddCreditCard)
    }
}
