/*
 * Ends the activity with the result code matching a login-token failure.
 */
package app.wallet.ui

import androidx.fragment.app.FragmentActivity
import com.garravio.sdk.wallet.LoginTokenStatus
import com.garravio.sdk.wallet.WalletResultCode

class SharedErrorDialogLambda(private val errorCode: LoginTokenStatus) : (FragmentActivity) -> Unit {
    override fun invoke(activity: FragmentActivity) {
        // As an expression, this when must cover every LoginTokenStatus case; each case maps to
        // exactly one WalletResultCode.
        val eventCode = when(errorCode) {
            LoginTokenStatus.TokenAbandoned -> WalletResultCode.TokenAbandoned
            LoginTokenStatus.TokenUnauthorized -> WalletResultCode.TokenUnauthorized
            LoginTokenStatus.DuplicatedLoginDetected -> WalletResultCode.DuplicatedLogin
        }

        activity.setResultAndFinish(eventCode)
    }
}
