/*
 * Opens an OpenInstalmentFragment for the chosen card item. It passes the item's uuid under the
 * bundle key param1 and adds the fragment to the back stack through navigateWithStrategy.
 */
package com.garravio.sdk.wallet

import android.os.Bundle
import app.wallet.ui.CreditCardManageItemData
import app.wallet.ui.navigateWithStrategy

class NavigateToInstallmentFunction(private val receiver: CreditCardManageFragment) : (CreditCardManageItemData) -> Unit {
    override fun invoke(p0: CreditCardManageItemData) {
        val activity = receiver.requireActivity()
        val fragment = OpenInstalmentFragment()
        val bundle = Bundle()
        bundle.putString("param1", p0.uuid)
        activity.navigateWithStrategy(fragment, bundle, NavigationMode.AddStack)
    }
}
