package time

object PeriodUtils {
    /** Whether now lies between start and end (milliseconds, both included). */
    fun isInPeriod(start: Long, end: Long): Boolean = System.currentTimeMillis() in start..end
}
