/*
 * Failure action that leaves the given activity untouched and does nothing.
 */
package com.garravio.sdk.wallet

import androidx.fragment.app.FragmentActivity

object NoOpFailureAction : (FragmentActivity) -> Unit {

    override fun invoke(activity: FragmentActivity) {
    }

}
