package app.wallet.ui

import com.garravio.sdk.wallet.ErrorBody
import com.garravio.sdk.wallet.LoginTokenStatus
import com.garravio.sdk.wallet.WalletResultCode
import kotlinx.coroutines.CancellationException
import retrofit2.Response

/**
 * Runs one server call: a 2xx reply is Success, a token error (a LoginTokenStatus code) SharedFail,
 * any other error reply Fail with its body, and an exception (no connection, unreadable JSON) Error.
 * A cancelled call's CancellationException goes on to its coroutine, as cancellation must.
 */
suspend fun <T> safeApiCall(call: suspend () -> Response<T>): Result<T> = try {
    val response = call()
    val body = response.body()
    if (response.isSuccessful && body != null) Result.Success(body) else failure(response)
} catch (e: CancellationException) {
    throw e
} catch (e: Exception) {
    Result.Error(e)
}

/**
 * For calls whose success carries no body: success is an EmptyResponse.
 */
suspend fun safeEmptyApiCall(call: suspend () -> Response<Unit>): Result<EmptyResponse> = try {
    val response = call()
    if (response.isSuccessful) Result.Success(EmptyResponse()) else failure(response)
} catch (e: CancellationException) {
    throw e
} catch (e: Exception) {
    Result.Error(e)
}

private fun failure(response: Response<*>): Result<Nothing> {
    val body = response.errorBody()?.string()?.let { WalletJson.moshi.adapter(ErrorBody::class.java).fromJson(it) }
        ?: ErrorBody(WalletResultCode.SystemError.name, response.message())
    val tokenStatus = LoginTokenStatus.values().firstOrNull { it.name == body.errorCode }
    return if (tokenStatus != null) Result.SharedFail(tokenStatus) else Result.Fail(ErrorData(response.code(), body))
}
