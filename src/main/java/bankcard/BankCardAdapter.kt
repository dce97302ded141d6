package bankcard

import itemlist.TextRowAdapter

/** What changed in the member's bank cards: the list loaded, or one card removed (by its number). */
sealed class BankCardEvent {
    class Loaded(val cards: List<String>) : BankCardEvent()
    class Removed(val card: String) : BankCardEvent()
}

/** The member's bank cards, one a row; kept up to date through LiveDataObserver (kind 27). */
class BankCardAdapter : TextRowAdapter() {
    val cards = mutableListOf<String>()

    override fun textAt(position: Int) = cards[position]

    override fun getItemCount() = cards.size

    companion object {
        /** A loaded list replaces the rows; a removed card loses its row; no event changes nothing. */
        @JvmStatic
        fun onBankCardEvent(adapter: BankCardAdapter, event: BankCardEvent?) {
            when (event) {
                is BankCardEvent.Loaded -> {
                    adapter.cards.clear()
                    adapter.cards.addAll(event.cards)
                    adapter.notifyDataSetChanged()
                }
                is BankCardEvent.Removed -> {
                    val index = adapter.cards.indexOf(event.card)
                    if (index >= 0) {
                        adapter.cards.removeAt(index)
                        adapter.notifyItemRemoved(index)
                    }
                }
                null -> Unit
            }
        }
    }
}
