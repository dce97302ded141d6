package app.wallet.ui

import com.garravio.sdk.wallet.ErrorDialogType

/** Maps every error code to a system error. */
internal object SystemErrorMapper2 : (String) -> ErrorDialogType {
    /**
     * The code is ignored, so every input gives SystemError.
     */
    override fun invoke(code: String): ErrorDialogType = ErrorDialogType.SystemError
}
