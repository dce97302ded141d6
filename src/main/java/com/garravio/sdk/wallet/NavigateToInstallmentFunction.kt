package com.garravio.sdk.wallet

import android.os.Bundle
import app.wallet.ui.CreditCardManageItemData
import app.wallet.ui.navigateWithStrategyDefaults

class NavigateToInstallmentFunction(private val receiver: CreditCardManageFragment) : (CreditCardManageItemData) -> Unit {
    override fun invoke(p0: CreditCardManageItemData) {
        val activity = receiver.requireActivity()
        val fragment = InstallmentFragment()
        val bundle = Bundle()
        // The card id travels under the key "param1". The receiving fragment must read that same
        // key.
        bundle.putString("param1", p0.id)
        activity.navigateWithStrategyDefaults(fragment, bundle, NavigationMode.AddStack)
    }
}
