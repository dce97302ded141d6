/*
 * A zero-argument callback that passes ManageAction.MemberCards to the given handler.
 */
package app.wallet.ui

import com.garravio.sdk.wallet.ManageAction

class OpenMemberCardsLambda(val onAction: (ManageAction) -> Unit) : () -> Unit {
    override fun invoke() {
        onAction(ManageAction.MemberCards);
    };
}
