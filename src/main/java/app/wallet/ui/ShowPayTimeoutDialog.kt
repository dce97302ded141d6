/*
 * Callback that finishes the given activity through setResultAndFinish, using
 * WalletResultCode.PayResultTimeout.
 */
package app.wallet.ui

import androidx.fragment.app.FragmentActivity
import com.garravio.sdk.wallet.WalletResultCode

internal object ShowPayTimeoutDialog : (FragmentActivity) -> Unit {
	override fun invoke(activity: FragmentActivity) {
		activity.setResultAndFinish(
			code = WalletResultCode.PayResultTimeout,
		)
	}
}
