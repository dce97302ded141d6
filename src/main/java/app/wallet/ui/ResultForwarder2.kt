package app.wallet.ui

import androidx.activity.result.ActivityResultCallback

class ResultForwarder2(private val kind: Int, private val owner: LocaleController)
    : ActivityResultCallback<WalletResult2> {
    override fun onActivityResult(result: WalletResult2) {
        // When resultCallback is null, the result is dropped.
        owner.resultCallback?.invoke(result)
    }
}
