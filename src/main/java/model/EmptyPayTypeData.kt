package model

import app.wallet.ui.WalletMarker

/**
 * Pay type data of an unknown pay type, or of a missing payload.
 */
object EmptyPayTypeData : WalletMarker
