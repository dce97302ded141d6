package dispatch

/** How the page calls a bridge event: CALL waits for an answer, SEND doesn't. */
enum class Method { CALL, SEND }
