package errorcode

/** An error code from one of the app's sources. */
class ErrorCode {
    enum class ErrorSource { ApiServer }
}

/** A failure that an error source gave with its code. */
class ErrorCodeException(val source: ErrorCode.ErrorSource, val code: String) : Exception("$source error $code")
