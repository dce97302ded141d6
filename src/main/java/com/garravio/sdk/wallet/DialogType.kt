/*
 * Maps verification and passcode error codes to dialog kinds, each holding a handler to run
 * against the hosting FragmentActivity. The three companion lookups turn an error enum into a
 * DialogType, and a caller then invokes that type's handler with its activity.
 */
package com.garravio.sdk.wallet

import androidx.fragment.app.FragmentActivity
import app.wallet.ui.setResultAndFinish

enum class DialogType(
    val handler: (FragmentActivity) -> Unit = {}
) {

    // Finishes the activity only when the fragment back stack is empty; otherwise the activity
    // stays open.
    Restricted({ activity ->
        if (activity.supportFragmentManager.backStackEntryCount <= 0) {
            activity.setResultAndFinish()
        }
    }),
    SystemFatalError({ activity ->
        activity.setResultAndFinish(
            code = WalletResultCode.InitialFail
        )
    }),
    UserStatusIncorrect({ activity ->
        activity.onBackPressedDispatcher.onBackPressed()
    }),
    SystemError({ activity ->
        activity.onBackPressedDispatcher.onBackPressed()
    }),
    UserVerifyFail({ activity ->
        activity.setResultAndFinish(
            code = WalletResultCode.DuplicatedLogin
        )
    }),
    TempRestricted({ activity ->
        if (activity.supportFragmentManager.backStackEntryCount <= 0) {
            activity.setResultAndFinish()
        }
    });

    companion object {
        fun fromChannelCode(
            errorCode: VerifyCodeErrorCode
        ) = when(errorCode) {
            // Incorrect or invalid codes give null, so no dialog kind is chosen; fromChannelCode
            // is the only lookup that can return null.
            VerifyCodeErrorCode.VerifiedCodeIncorrect,
                VerifyCodeErrorCode.VerifiedCodeInvalid
                -> null
            VerifyCodeErrorCode.ChannelInvalid,
                VerifyCodeErrorCode.TypeIncorrect,
                VerifyCodeErrorCode.ChannelIncorrect,
                -> SystemFatalError
            VerifyCodeErrorCode.UserStatusIncorrect -> UserStatusIncorrect
            else -> SystemError
        }

        /**
         * Only the two restriction codes get specific kinds; every other token error falls back to
         * SystemError.
         */
        fun fromVerifyCode(
            errorCode: VerifyTokenErrorCode
        ) = when(errorCode) {
            VerifyTokenErrorCode.VerifiedCodeRestricted -> Restricted
            VerifyTokenErrorCode.VerifiedCodeTempRestricted -> TempRestricted
            else -> SystemError
        }

        fun fromRestrictionCode(
            errorCode: PasscodeError
        ) = when(errorCode) {
            // Follows fromChannelCode for passcode errors, and also maps the two restriction codes
            // to Restricted and TempRestricted.
            PasscodeError.ChannelIncorrect,
                PasscodeError.TypeIncorrect,
                PasscodeError.ChannelInvalid,
                -> SystemFatalError
            PasscodeError.VerifiedCodeRestricted -> Restricted
            PasscodeError.VerifiedCodeTempRestricted -> TempRestricted
            PasscodeError.UserStatusIncorrect -> UserStatusIncorrect
            else -> SystemError
        }
    }
}
