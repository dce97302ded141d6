/*
 * Sends a back press through the activity's OnBackPressedDispatcher, so registered callbacks can
 * handle it.
 */
package app.wallet.ui

import androidx.fragment.app.FragmentActivity

internal object BackPressAction : (FragmentActivity) -> Unit {
	override fun invoke(activity: FragmentActivity) {
		val dispatcher = activity.onBackPressedDispatcher
		dispatcher.onBackPressed()
	}
}
