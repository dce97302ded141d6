package app.wallet.ui

/**
 * ErrorBody data when the response has none.
 */
object WalletMarkerN : WalletTag
