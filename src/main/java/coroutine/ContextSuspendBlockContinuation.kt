/*
 * A continuation that runs a suspending block once under a given context. The first invokeSuspend
 * moves label from 0 to 1 and calls the block with this continuation. The second moves label to 2
 * and returns the result it was resumed with, and any later call raises an error.
 */
package coroutine

import bp.Continuation
import bp.f_2
import dp.c_2
import r5.r_2

internal class ContextSuspendBlockContinuation(
    completion: Continuation<Any?>,
    context: f_2,
    private val block: (Continuation<Any?>) -> Any?
) : c_2(completion, context) {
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
