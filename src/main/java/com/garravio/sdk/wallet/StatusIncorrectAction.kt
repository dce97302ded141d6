/*
 * Failure action that responds to a user-status failure by dispatching a back press on the given
 * activity.
 */
package com.garravio.sdk.wallet

import androidx.fragment.app.FragmentActivity

object StatusIncorrectAction : (FragmentActivity) -> Unit {

    override fun invoke(activity: FragmentActivity) {
        activity.onBackPressedDispatcher.onBackPressed()
    }

}
