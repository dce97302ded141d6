package com.garravio.sdk.wallet

/**
 * The page the wallet was opened from, sent by name as the source of a recommendation request.
 */
enum class PaymentPageType {
    OnlinePaymentPage,
    Default
}
