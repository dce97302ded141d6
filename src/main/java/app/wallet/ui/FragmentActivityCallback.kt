/*
 * Adapts the fragment's onPasscodeDismissed to a callback taking a FragmentActivity, which it
 * ignores.
 */
package app.wallet.ui

import androidx.fragment.app.FragmentActivity
import com.garravio.sdk.wallet.PasscodeSetupFragment

class FragmentActivityCallback(private val owner: PasscodeSetupFragment) : (FragmentActivity) -> Unit {
    override fun invoke(it: FragmentActivity) {
        owner.onPasscodeDismissed()
    }
}
