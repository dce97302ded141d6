package shoptype

/** The kind of shop a page shows, by the value the shop's API gives. */
enum class ShopType(val value: Int) {
    RetailStore(1),
    OnlineShop(2),
    Pharmacy(3);

    companion object {
        fun of(value: Int?) = entries.find { it.value == value }
    }
}
