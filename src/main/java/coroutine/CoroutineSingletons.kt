/*
 * Marker values for suspended, undecided and resumed coroutine states.
 */
package coroutine

public enum class CoroutineSingletons { COROUTINE_SUSPENDED, UNDECIDED, RESUMED }
