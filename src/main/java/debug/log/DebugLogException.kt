/*
 * A Throwable that carries only a message; ShoppingCartLogSink fills it with a formatted web event
 * and records it as an exception.
 */
package debug.log

class DebugLogException(message: String) : Throwable(message)
