package walletui

import app.wallet.ui.WalletMarker

/**
 * Pay type data of a payment method that has none.
 */
object DefaultWalletMarker : WalletMarker
