package loginresult

/** A finished sign-in: when it started and ended (epoch milliseconds). */
class LoginResult(private val startMillis: Long, private val endMillis: Long) {
    fun durationMillis(): Long = endMillis - startMillis
}
