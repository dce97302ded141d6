package routeargs

import android.os.Bundle
import java.lang.reflect.Method
import kotlin.reflect.KClass

/** The parameters of an args class's static fromBundle. */
val fromBundleParameterTypes: Array<Class<*>> = arrayOf(Bundle::class.java)

/** Each args class's fromBundle, looked up once. */
val methodCache: MutableMap<KClass<*>, Method> = java.util.concurrent.ConcurrentHashMap()
