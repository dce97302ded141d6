package wrapper

/**
 * A native feature that the cart page uses by name and method (`NativeBridge.platform(name, method,
 * payload, id)`), answered with a JSON text or null.
 */
interface PlatformWrapper {
    val name: String

    suspend fun invoke(method: String, payload: String?): String?
}

/** A platform wrapper whose calls run off the main thread; the page is answered when the call ends. */
class AsyncPlatformWrapper private constructor(private val wrapped: PlatformWrapper) : PlatformWrapper {
    override val name: String get() = wrapped.name

    override suspend fun invoke(method: String, payload: String?): String? =
        kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.Default) { wrapped.invoke(method, payload) }

    companion object {
        fun wrap(wrapper: PlatformWrapper): PlatformWrapper = AsyncPlatformWrapper(wrapper)
    }
}
