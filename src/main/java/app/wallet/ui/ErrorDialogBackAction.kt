package app.wallet.ui

import androidx.fragment.app.FragmentActivity

/**
 * Forwards a back click to the activity's back-press dispatcher.
 */
internal object ErrorDialogBackAction : (FragmentActivity) -> Unit {
    override operator fun invoke(activity: FragmentActivity) {
        // Going through the dispatcher lets registered back callbacks handle the press first.
        activity.onBackPressedDispatcher.onBackPressed()
    }
}
