/*
 * Starts deleting a saved credit card: keeps the card's uuid on the manage view model, then opens
 * a passcode screen set to the card-deletion scene, stacked over the current screen.
 */
package app.wallet.ui

import com.garravio.sdk.wallet.AuthorizationScene
import com.garravio.sdk.wallet.CreditCardManageFragment
import com.garravio.sdk.wallet.NavigationMode
import com.garravio.sdk.wallet.PassCodeFragment
import android.os.Bundle

class DeleteCreditCardAction(
    private val owner: CreditCardManageFragment,
    private val card: CreditCardManageItemData
) : () -> Unit {
    override fun invoke() {
        // The passcode screen gets only the scene name, so the card is identified solely through
        // cachedToken.
        owner.creditCardManageViewModel.cachedToken = card.uuid
        val activity = owner.requireActivity()
        val fragment = PassCodeFragment()
        val bundle = Bundle()
        // The value is the enum constant's name.
        bundle.putString("passcode.destination", AuthorizationScene.DeleteCreditCard.name)
        activity.navigateWithStrategy(fragment, bundle, NavigationMode.AddStack)
    }
}
