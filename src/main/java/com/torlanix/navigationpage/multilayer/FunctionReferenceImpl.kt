package com.torlanix.navigationpage.multilayer

/**
 * A function bound to its [receiver]: the view model member that the reference's invoke runs,
 * named by [owner], [name] and its JVM [signature] and taking [arity] arguments.
 */
abstract class FunctionReferenceImpl(
    val arity: Int,
    protected val receiver: Any,
    val owner: Class<*>,
    val name: String,
    val signature: String,
    val flags: Int,
) {
    override fun toString() = "function $name of ${owner.simpleName}"
}
