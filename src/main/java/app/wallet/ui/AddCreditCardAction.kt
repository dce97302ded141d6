package app.wallet.ui

import com.garravio.sdk.wallet.PasscodeSettingAction

class AddCreditCardAction(
    private val callback: (PasscodeSettingAction) -> Unit,
) : Function0<kotlin.Unit> {
    /**
     * Reports the add credit card choice to the callback.
     */
    override fun invoke() {
        this.callback.invoke(PasscodeSettingAction.AddCreditCard)
    }
}
