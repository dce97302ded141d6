package app.wallet.ui

/**
 * Binds one card item to its callback, so a list row can pass a no-argument click handler.
 */
class CardItemClickAction(
    private val action: (CardItem) -> Unit,
    private val argument: CardItem)
    : () -> Unit {
    override fun invoke() = action(argument)
}

/**
 * A card row's item, handed to the row's click callback.
 */
class CardItem
