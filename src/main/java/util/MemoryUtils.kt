package util

object MemoryUtils {
    /** Whether less than a tenth of the VM's heap is left. */
    fun isLowMemory(): Boolean = Runtime.getRuntime().let { it.maxMemory() - (it.totalMemory() - it.freeMemory()) < it.maxMemory() / 10 }
}
