package soldout

/** What a sold-out page offers (soldOutActionType), by value, case ignored. */
enum class SoldOutActionType(val value: String) {
    NO_RESTOCK("NoRestock"), RESTOCK("Restock"), OUT_OF_STOCK("OutOfStock"), BACK_IN_STOCK_ALERT("BackInStockAlert");

    companion object {
        fun from(value: String?): SoldOutActionType? = values().firstOrNull { it.value.equals(value, ignoreCase = true) }
    }
}
