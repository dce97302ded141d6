package com.garravio.sdk.wallet

/**
 * What a card form page asks the app about through getAppInfo: the wallet's settings, the signed-in
 * user, or the form's own mode and card.
 */
enum class PageTarget {
    Wallet,
    User,
    CreditCardPage,
}
