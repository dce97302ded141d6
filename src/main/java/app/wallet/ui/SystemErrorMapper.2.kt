package app.wallet.ui

import com.garravio.sdk.wallet.ErrorDialogType
import com.garravio.sdk.wallet.SystemErrorCode

/** Maps every error code to a system error. */
internal object SystemErrorMapper : (String) -> ErrorDialogType {
    /**
     * The code is ignored, so every input gives SystemErrorCode.SystemError.
     */
    override fun invoke(code: String): ErrorDialogType = ErrorDialogType(SystemErrorCode.SystemError)
}
