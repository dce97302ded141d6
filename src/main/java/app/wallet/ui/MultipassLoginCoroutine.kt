/*
 * Suspending call that sends a LoginData through the repository's API service and returns the
 * Retrofit Response unchecked.
 */
package app.wallet.ui

import com.garravio.sdk.wallet.LoginData
import com.garravio.sdk.wallet.MultipassData
import retrofit2.Response

internal class MultipassLoginCoroutine(
    private val repository: WalletRepo,
    private val email: String,
    private val keepLoggedIn: Boolean
) : suspend () -> Response<MultipassData> {
    /**
     * email fills multipassToken and keepLoggedIn fills verified.
     */
    override suspend fun invoke(): Response<MultipassData> = repository.api.service().loginWithMultipass(
        LoginData(multipassToken = email, verified = keepLoggedIn)
    )
}
