/*
 * Maps a code string to a ResultCode ignoring case, falling back to SystemError.
 */
package com.garravio.sdk.wallet

enum class ResultCode {
    TransactionTypeUnsupported,
    SystemError;

    companion object {

        fun parse(code: String): ResultCode {
            return ResultCode.values().find { it.name.equals(code, true) }
                ?: ResultCode.SystemError
        }
    }
}
