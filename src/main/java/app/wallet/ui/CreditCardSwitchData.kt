package app.wallet.ui

/**
 * Toggleable row data; the Int iconSource fixes Toggleable's type argument.
 */
internal data class CreditCardSwitchData(
    override val iconSource: Int,
    override val title: String,
    override val info: String,
    override val isEnabled: Boolean
) : Toggleable<Int>
