package app.wallet.ui

import android.os.Bundle
import android.view.View
import com.garravio.sdk.wallet.AddCreditCardBottomSheet
import com.garravio.sdk.wallet.AddCreditCardFragment
import com.garravio.sdk.wallet.AuthorizationScene
import com.garravio.sdk.wallet.NavigationMode
import com.garravio.sdk.wallet.PassCodeFragment
import com.garravio.sdk.wallet.WalletFragment

internal class WalletClickListener(
    private val owner: WalletFragment,
    private val type: Int,
) : View.OnClickListener {

    override fun onClick(view: View?) {
        // Type 0 reloads, type 1 adds a credit card, and any other value opens the passcode screen
        // for the stored value scene.
        when (type) {
            0 -> owner.reloadData()
            1 -> {
                val state = owner.getWalletViewModel().walletState.value
                // A null state, setting or provider list counts as having no extra providers, so
                // the full-screen add card fragment opens instead of the bottom sheet.
                val hasExtra = !state?.paymentMethodSetting?.extraCardBindProviders.isNullOrEmpty()
                if (hasExtra) {
                    AddCreditCardBottomSheet()
                        .show(owner.requireActivity().supportFragmentManager, "add.credit.card")
                } else {
                    val fragment = AddCreditCardFragment()
                    val args = Bundle()
                    // The selected card uuid may be null and is stored under "param3".
                    args.putString(
                        "param3",
                        owner.getWalletViewModel().getSelectedCardUuid(),
                    )
                    navigateWithStrategyDefaults(
                        activity = owner.requireActivity(),
                        fragment = fragment,
                        args = args,
                        mode = NavigationMode.AddStack,
                    )
                }
            }
            else -> {
                val passesCodeArgs = Bundle()
                passesCodeArgs.putString("passcode.destination", AuthorizationScene.StoredValue.name)
                navigateWithStrategyDefaults(
                    activity = owner.requireActivity(),
                    fragment = PassCodeFragment(),
                    args = passesCodeArgs,
                    mode = NavigationMode.AddStack,
                )
            }
        }
    }
}
