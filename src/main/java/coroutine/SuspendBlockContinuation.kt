/*
 * Runs a block that takes only a continuation; it is built from the completion alone, with no
 * explicit context. The first invokeSuspend calls the block with this continuation, the second
 * returns the resumed result, and a third raises an error.
 */
package coroutine

import bp.Continuation
import dp.g_2
import r5.r_2

internal class SuspendBlockContinuation(
    completion: Continuation<Any?>,
    private val block: (Continuation<Any?>) -> Any?
) : g_2(completion) {
    // 0: not started, 1: block invoked, 2: completed
    private var label = 0

    override fun invokeSuspend(result: Any?): Any? = when (label) {
        0 -> {
            label = 1
            r_2.c(result)
            block(this)
        }

        1 -> {
            label = 2
            r_2.c(result)
            result
        }

        else -> {
            error("This coroutine had already completed")
        }
    }
}
