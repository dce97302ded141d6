package app.wallet.ui

import com.garravio.sdk.wallet.LoginData

internal class MultipassLoginCoroutine(
    private val repository: WalletRepository,
    private val email: String,
    private val keepLoggedIn: Boolean
) : suspend () -> Any? {
    /**
     * The email is sent as multipassToken and keepLoggedIn as verified.
     */
    override suspend fun invoke(): Any? = repository.api.apiService().login(
        LoginData(multipassToken = email, verified = keepLoggedIn)
    )
}
