/*
 * Immutable Toggleable entry with an icon resource, a title and info; the private enabled flag is
 * read through isEnabled().
 */
package app.wallet.ui

internal data class CreditCardSwitchData(
    val iconSource: Int,
    val title: String,
    val info: String,
    private val enabled: Boolean
) : Toggleable<Int> {
    override fun isEnabled(): Boolean = enabled
}
