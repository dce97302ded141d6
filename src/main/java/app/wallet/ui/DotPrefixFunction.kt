/*
 * Prefixes a string, such as a bank name, with a fullwidth dot.
 */
package app.wallet.ui

object DotPrefixFunction : (String) -> String {
    override fun invoke(bank: String) = "．$bank"
}
