package app.wallet.ui

import com.garravio.sdk.wallet.PasscodeSettingAction

/** Forwards the manage-card action to [onManage]. */
internal class CreditCardManageAction(
    private val onManage: (PasscodeSettingAction) -> Unit,
) : () -> Unit {
    override operator fun invoke() {
        // Always sends CreditCardManage, whoever calls it.
        onManage(PasscodeSettingAction.CreditCardManage)
    }
}
