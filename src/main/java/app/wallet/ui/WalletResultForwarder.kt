/*
 * Passes each activity result to the controller's resultCallback, read at delivery time; when that
 * callback is null, the result is dropped.
 */
package app.wallet.ui

import androidx.activity.result.ActivityResultCallback

class WalletResultForwarder(private val type: Int, controller: LocaleController)
    : ActivityResultCallback<WalletActivityResult> {
    private val owner = controller
    override fun onActivityResult(result: WalletActivityResult) {
        owner.resultCallback?.invoke(result)
    }
}
