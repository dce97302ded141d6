package app.wallet.ui

import com.garravio.sdk.wallet.DialogType

/** Error dialog type and restriction state of a failed resend. */
data class ResendErrorData(
    val errorDialogType: DialogType,
    val isRestricted: Boolean,
)
