package navargs

import android.os.Bundle
import kotlin.reflect.KClass

/**
 * A screen's args read on first use from the bundle that argumentProducer gives, through the args
 * class's static fromBundle(Bundle), as the host's router writes them.
 */
class NavArgsLazy<Args : Any>(
    private val navArgsClass: KClass<Args>,
    private val argumentProducer: () -> Bundle,
) : Lazy<Args> {

    private var cached: Args? = null

    override val value: Args
        get() = cached ?: navArgsClass.java.getMethod("fromBundle", Bundle::class.java)
            .invoke(null, argumentProducer()).let { navArgsClass.java.cast(it)!! }.also { cached = it }

    override fun isInitialized() = cached != null
}
