package com.garravio.sdk.wallet

/**
 * The entries of the wallet overview (the manage page) that lead to another screen: card
 * management, adding a card, settings, member cards, trade history and the offline pay code.
 */
enum class ManageAction {
    CreditCardManage,
    AddCreditCard,
    Settings,
    MemberCards,
    TradesHistory,
    PayOffline,
}
