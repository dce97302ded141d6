package coupon.storechoose

/** The state of the coupon's submit, which the screen turns into a dialog and then resets to None. */
sealed class SubmitResult {
    object Idle : SubmitResult()
    object None : SubmitResult()

    /** The store the user picked, waiting for their confirmation before the coupon is collected. */
    data class NeedsDoubleCheck(val code: String) : SubmitResult()

    open class Success(val couponId: Long, val couponSlaveId: Long, val message: String) : SubmitResult()

    /** Collected; the coupon can be used from usingStartDateTime on. */
    class SuccessWithDate(couponId: Long, couponSlaveId: Long, val usingStartDateTime: Long, message: String) :
        Success(couponId, couponSlaveId, message)

    data class Failure(val message: String) : SubmitResult()
    data class Retry(val count: String) : SubmitResult()
}
