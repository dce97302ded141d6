/*
 * A result handler that ignores every wallet result, with one shared instance exposed as a static
 * field to Java callers.
 */
package wallet

import app.wallet.ui.WalletActivityResult as WalletResult

/**
 * 空结果处理Lambda
 * 未设置结果回调时作为默认值
 */
class EmptyResultLambda : (WalletResult) -> Unit {
    override fun invoke(result: WalletResult) {
        // Do nothing
    }

    companion object {
        @JvmField
        val instance = EmptyResultLambda()
    }
}
