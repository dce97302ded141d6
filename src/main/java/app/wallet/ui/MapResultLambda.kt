/*
 * Maps a LockoutKind through BiometricResult.errorToResult and passes the result to the callback.
 */
package app.wallet.ui

import com.garravio.sdk.wallet.BiometricResult
import com.garravio.sdk.wallet.LockoutKind

class MapResultLambda(
    private val callback: (BiometricResult) -> Unit,
) : Function1<LockoutKind, kotlin.Unit> {
    override fun invoke(it: LockoutKind) {
        this.callback.invoke(BiometricResult.errorToResult(it))
    }
}
