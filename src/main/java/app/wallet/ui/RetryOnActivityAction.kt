/*
 * Activity callback that ignores the activity it is given and calls retry on the owning passcode
 * setup fragment.
 */
package app.wallet.ui

import androidx.fragment.app.FragmentActivity
import com.garravio.sdk.wallet.PasscodeSetupFragment

internal class RetryOnActivityAction(
    private val owner: PasscodeSetupFragment,
) : (FragmentActivity) -> Unit {
    override fun invoke(activity: FragmentActivity) {
        owner.retry()
    }
}
