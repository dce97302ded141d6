package app.wallet.ui

private object NullResultLambda2 : (Any?) -> Any? {
    /**
     * Ignores its input and always returns null, for callers that need a function producing a
     * result.
     */
    override fun invoke(result: Any?): Any? = null
}
