/*
 * A callback whose invocation does nothing, usable wherever a () -> Unit is expected.
 */
package app.wallet.ui

object NoWorkAction : () -> Unit {
    override fun invoke() {
    }
}
