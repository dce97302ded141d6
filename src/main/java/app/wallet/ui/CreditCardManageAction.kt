package app.wallet.ui

import com.garravio.sdk.wallet.ManageAction

/** Forwards the manage-card action to [onManage]. */
internal class CreditCardManageAction(
    private val onManage: (ManageAction) -> Unit,
) : () -> Unit {
    override operator fun invoke() {
        // Always sends CreditCardManage, whoever calls it.
        onManage(ManageAction.CreditCardManage)
    }
}
