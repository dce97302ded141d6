/*
 * Failure action that responds to an uncaught error by dispatching a back press on the given
 * activity.
 */
package com.garravio.sdk.wallet

import androidx.fragment.app.FragmentActivity

object UncaughtErrorAction : (FragmentActivity) -> Unit {

    override fun invoke(activity: FragmentActivity) {
        activity.onBackPressedDispatcher.onBackPressed()
    }

}
