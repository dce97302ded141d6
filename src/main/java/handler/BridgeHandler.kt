package handler

import dispatch.Method
import execution.Executor
import jsbridge.JsBridge

/** The page's event that a payload class is sent under, and how it is called. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class BridgeEvent(val eventName: String, val method: Method = Method.CALL)

/** Handles a page event's payload: parsed from its JSON, then handled; answers JSON text or null. */
interface BridgeHandler<T> {
    fun parse(json: String): T?

    fun handle(data: T?, json: String?): String?

    fun attach(executor: Executor)

    /** Parses payload (null when missing or unreadable) and handles it. */
    fun process(payload: String?, json: String?): String? = handle(payload?.let { parse(it) }, json)

    fun eventName(): String?

    fun getMethod(): Method?
}

/** A bridge handler registered as the cart page's bridge under its event name. */
class HandlerBridge(private val handler: BridgeHandler<*>) : JsBridge {
    override val name: String = handler.eventName() ?: handler.javaClass.simpleName

    override suspend fun call(payload: String?): String? = handler.process(payload, payload)
}
