package app.wallet.ui

import com.garravio.sdk.wallet.ErrorDialogType


/** Maps every error code to a system error. */
internal object SystemErrorDialogMapper : (String) -> ErrorDialogType {
    /**
     * The code is ignored, so every input gives ErrorDialogType.SystemError.
     */
    override fun invoke(code: String): ErrorDialogType = ErrorDialogType.SystemError
}
