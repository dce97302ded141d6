package model

import app.wallet.ui.WalletMessage

/**
 * Transaction type data of a channel other than Online, or of a missing payload.
 */
object EmptyTransactionTypeData : WalletMessage
