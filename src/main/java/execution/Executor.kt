package execution

/** Runs a bridge handler's work where the bridge says (a handler that needs one gets it by attach). */
fun interface Executor {
    fun execute(task: Runnable)
}
