/*
 * Handles clicks for WalletFragment, with the action chosen by the type fixed at construction. The
 * credit card branch reads the view model's pay state. If there are extra card bind providers, it
 * shows a bottom sheet. Otherwise it pushes the card form onto the back stack with the view
 * model's credit card URL. The passcode branch pushes PassCodeFragment with the stored value scene
 * as its destination.
 */
package app.wallet.ui

import android.os.Bundle
import android.view.View
import com.garravio.sdk.wallet.AddCreditCardBottomSheet
import com.garravio.sdk.wallet.AuthorizationScene
import com.garravio.sdk.wallet.CardFormFragment
import com.garravio.sdk.wallet.NavigationMode
import com.garravio.sdk.wallet.PassCodeFragment
import com.garravio.sdk.wallet.WalletFragment

internal class WalletClickListener(
    private val owner: WalletFragment,
    private val type: Int,
) : View.OnClickListener {

    override fun onClick(view: View?) {
        // Type 0 goes on to the next screen, type 1 adds a credit card, and any other value opens
        // the passcode screen for the stored value scene.
        when (type) {
            0 -> owner.navigateToNext()
            1 -> {
                val state = owner.viewModel.payState.value
                // A null pay state, a null payment method setting or an empty provider list all
                // count as having no extra providers.
                val hasExtra = !state?.paymentMethodSetting?.extraCardBindProviders.isNullOrEmpty()
                if (hasExtra) {
                    AddCreditCardBottomSheet()
                        .show(owner.requireActivity().supportFragmentManager, "add.credit.card")
                } else {
                    val fragment = CardFormFragment()
                    val args = Bundle()
                    // The card form's URL is stored under "param3".
                    args.putString(
                        "param3",
                        owner.viewModel.getCreditCardUrl(),
                    )
                    owner.requireActivity().navigateWithStrategy(
                        fragment,
                        args,
                        NavigationMode.AddStack,
                    )
                }
            }
            else -> {
                val passesCodeArgs = Bundle()
                // The scene is passed as its enum name string under the passcode.destination key.
                passesCodeArgs.putString("passcode.destination", AuthorizationScene.StoredValue.name)
                owner.requireActivity().navigateWithStrategy(
                    PassCodeFragment(),
                    passesCodeArgs,
                    NavigationMode.AddStack,
                )
            }
        }
    }
}
