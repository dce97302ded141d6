/*
 * Ends the given activity with result SystemError through setResultAndFinish; no dialog is built
 * here.
 */
package app.wallet.ui

import androidx.fragment.app.FragmentActivity

import com.garravio.sdk.wallet.WalletResultCode

val ShowSystemErrorDialog = { activity: FragmentActivity ->
    activity.setResultAndFinish(WalletResultCode.SystemError)
}
