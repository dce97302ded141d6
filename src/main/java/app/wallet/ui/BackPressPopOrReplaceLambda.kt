/*
 * Handles back presses on the passcode reset screen. When the stored state is marked as coming
 * from a restricted entry, it pops the stack and adds the manage screen. Otherwise it replaces the
 * screen with the passcode screen and passes the stored destination's name. A missing store counts
 * as not restricted.
 */
package app.wallet.ui

import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.garravio.sdk.wallet.ManageFragment
import com.garravio.sdk.wallet.NavigationMode
import com.garravio.sdk.wallet.PassCodeFragment
import com.garravio.sdk.wallet.ResetPasscodeFragment

internal class BackPressPopOrReplaceLambda(
    val passCodeFragment: ResetPasscodeFragment,
    val backCallback: OnBackPressedCallback
) : () -> Unit {
    override fun invoke() {
        val m = passCodeFragment.dataViewModel.store
        val backToManage = m?.isFromRestricted ?: false

        if (backToManage) {
            val activity: FragmentActivity = passCodeFragment.requireActivity()
            val fragment: Fragment = ManageFragment()
            val navigationMode: NavigationMode = NavigationMode.PopStackAndAdd
            activity.navigateWithStrategy(fragment, strategyTag = navigationMode)
        } else {
            // Once disabled, this callback stops intercepting back presses.
            backCallback.isEnabled = false
            val act = passCodeFragment.requireActivity()
            val fragment: Fragment = PassCodeFragment()
            val args = Bundle()
            // A null store or destination puts null under the key.
            args.putString("passcode.destination", passCodeFragment.dataViewModel.store?.destinationWithCode?.name)

            act.navigateWithStrategy(fragment, args, NavigationMode.Replace)
        }
    }

}
