/*
 * Maps any input, including null, to null and ignores the argument.
 */
package app.wallet.ui

private object NullMappingLambda : (Any?) -> Any? {
    override fun invoke(result: Any?): Any? = null
}
