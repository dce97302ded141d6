/*
 * Wraps the activity as a function of DialogType, handing each value to its showVerifyError.
 */
package app.wallet.ui

import com.garravio.sdk.wallet.DialogType
import com.garravio.sdk.wallet.WalletActivity

class DialogTypeHandler(
    private val activity: WalletActivity,
) : (DialogType) -> Unit {
    override fun invoke(dialogType: DialogType) {
        activity.showVerifyError(dialogType)
    }
}
