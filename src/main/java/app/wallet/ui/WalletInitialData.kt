/*
 * Both fields default to null, so either can be omitted when constructing.
 */
package app.wallet.ui

import com.garravio.sdk.wallet.ThemeData
import com.garravio.sdk.wallet.WalletStatus

data class WalletInitialData(
    val userStatus: WalletStatus? = null,
    val theme: ThemeData? = null
)
