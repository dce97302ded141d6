package payment.declaration

/** A row of the offline payment declaration's list. */
sealed class PaymentDeclarationItem {
    /** The space that heads the list. */
    class EmptyItem : PaymentDeclarationItem()

    /** A titled image, e.g. a transfer QR code, with a divider under it unless it is the last row. */
    data class ImageItem(val title: String, val url: String, val divider: Boolean) : PaymentDeclarationItem()

    /** A titled value, e.g. a bank account or a note, with a divider under it unless it is the last row. */
    data class ValueItem(val title: String, val value: String, val divider: Boolean) : PaymentDeclarationItem()
}
