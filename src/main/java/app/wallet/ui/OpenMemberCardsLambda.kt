package app.wallet.ui

import com.garravio.sdk.wallet.PasscodeSettingAction

/**
 * Each call passes the fixed MemberCards action to onAction.
 */
class OpenMemberCardsLambda(val onAction: (PasscodeSettingAction) -> Unit) : () -> Unit {
    override fun invoke() {
        onAction(PasscodeSettingAction.MemberCards);
    };
}
