package api

/** The native API client's member tokens (AUTH, uAUTH), the same as the cart WebView's cookies. */
class ApiClient private constructor() {
    @Volatile
    var tokens: Pair<String?, String?> = null to null
        private set

    fun setAuth(auth: String?, uAuth: String?) {
        tokens = auth to uAuth
    }

    companion object {
        private val instance = ApiClient()

        @JvmStatic
        fun getInstance() = instance
    }
}
