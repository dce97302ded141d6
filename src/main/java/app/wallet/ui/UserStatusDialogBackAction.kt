/*
 * Sends a back press to the activity's dispatcher, which runs enabled callbacks before the default
 * back handling.
 */
package app.wallet.ui

import androidx.fragment.app.FragmentActivity

object UserStatusDialogBackAction : Function1<FragmentActivity, Unit> {

    override fun invoke(activity: FragmentActivity) {
        activity.onBackPressedDispatcher.onBackPressed()
    }
}
