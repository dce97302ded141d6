/*
 * Lists the outcomes of a biometric prompt and maps each LockoutKind to one of them; isSuccess is
 * true only for Success.
 */
package com.garravio.sdk.wallet

enum class BiometricResult {
    Success,
    ResetBiometrics,
    NeedUserSetting,
    CurrentError,
    Lockout,
    Error,
    Cancel;

    fun isSuccess(): Boolean = this == Success

    companion object {
        /**
         * Permanent maps to the general Error, not to Lockout.
         */
        fun errorToResult(errorType: LockoutKind): BiometricResult {
            return when (errorType) {
                LockoutKind.Current -> CurrentError
                LockoutKind.Cancel -> Cancel
                LockoutKind.Lockout -> Lockout
                LockoutKind.Permanent -> Error
                LockoutKind.UserSettings -> NeedUserSetting
            }
        }
    }
}
