/*
 * Passcode submit callback that first sets the view model's screen state to Loading, then requests
 * a grant with the entered passcode.
 */
package app.wallet.ui

import com.garravio.sdk.wallet.PasscodeEnterViewModel
import com.garravio.sdk.wallet.PasscodeEnterViewModel.PasscodeScreenState

internal class PasscodeSubmitAction(private val owner: PasscodeEnterViewModel) : (String) -> Unit {

        override fun invoke(passcode: String) {
            owner.screenState.value = PasscodeScreenState.Loading
            owner.getGrant(passcode)
        }
    }
