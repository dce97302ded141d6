package model

import app.wallet.ui.WalletTag

/**
 * Error data of an error code that carries none.
 */
object EmptyErrorData : WalletTag
