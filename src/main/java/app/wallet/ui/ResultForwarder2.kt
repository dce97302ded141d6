package app.wallet.ui

import androidx.activity.result.ActivityResultCallback

class ResultForwarder2(private val type: Int, controller: LocaleController)
    : ActivityResultCallback<WalletResult2> {
    private val owner = controller
    override fun onActivityResult(result: WalletResult2) {
        // When resultCallback is null, the result is dropped.
        owner.resultCallback?.invoke(result)
    }
}
