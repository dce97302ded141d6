/*
 * Adapts stored-value launch data to WalletStateSource. getSource returns page and getCode returns
 * token, while isEnabled and isRestricted report shouldVerify and shouldWelcome respectively.
 */
package app.wallet.ui

import com.garravio.sdk.wallet.CardType
import com.garravio.sdk.wallet.ExitPage

data class WalletStoredValueInfo(
    private val token: String,
    private val page: ExitPage,
    val shouldVerify: Boolean,
    val shouldWelcome: Boolean,
    val id: String?,
    val idType: CardType
) : WalletStateSource() {
    override fun getSource(): ExitPage = page
    override fun isEnabled(): Boolean = shouldVerify
    override fun isRestricted(): Boolean = shouldWelcome
    override fun getCode(): String = token
}
