package com.torlanix.data.model.shoppingcart

/** The shop's payment info for a payment type (getPaymentInfo): its return code and the lines to show. */
class PaymentInfoResponse(
    val returnCode: String? = null,
    val message: String? = null,
    val data: List<PaymentInfo> = emptyList(),
)

/** One line of payment info: its kind (PaymentInfoType's name), title and value (a text, or an image's address without its scheme). */
class PaymentInfo(
    val type: String? = null,
    val title: String = "",
    val value: String = "",
)

/** The kinds of payment info line that the app shows. */
enum class PaymentInfoType {
    Image,
    Text,
    Note;

    companion object {
        /** Null for a kind that is none of these. */
        fun from(type: String?): PaymentInfoType? = values().firstOrNull { it.name == type }
    }
}
