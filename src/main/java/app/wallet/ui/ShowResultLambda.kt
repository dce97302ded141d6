/*
 * Passes each DialogType it receives to the activity's showVerifyError.
 */
package app.wallet.ui

import com.garravio.sdk.wallet.DialogType
import com.garravio.sdk.wallet.WalletActivity

class ShowResultLambda(
    private val activity: WalletActivity,
) : (DialogType) -> Unit {
    override fun invoke(it: DialogType) {
        activity.showVerifyError(it)
    }
}
