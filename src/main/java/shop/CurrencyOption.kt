package shop

/** A currency the shop offers: its key (ISO code) and the title the sidebar shows for it. */
class CurrencyOption(val key: String, private val title: String?) {
    fun getTitle(): String? = title
}
