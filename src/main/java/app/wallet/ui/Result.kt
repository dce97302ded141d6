/*
 * The outcome of an operation: success carrying data, or one of three failures carrying an
 * exception, error data or a login-token status.
 */
package app.wallet.ui

import com.garravio.sdk.wallet.LoginTokenStatus

sealed interface Result<out T> {
    data class Success<out R>(val data: R) : Result<R>
    data class Error(val exception: Exception) : Result<Nothing>
    data class Fail(val errorData: ErrorData) : Result<Nothing>
    data class SharedFail(val sharedErrorCode: LoginTokenStatus) : Result<Nothing>
}
