/*
 * Starts the stored-value screen through the owner's launcher, always with ExitPage.StoredValue as
 * its exit page.
 */
package app.wallet.ui

import com.garravio.sdk.wallet.CardType
import com.garravio.sdk.wallet.ExitPage

class LaunchStoredValueLambda(
        private val owner: LocaleController,
        private val userId: String,
        private val isDark: Boolean,
        private val hideBalance: Boolean,
        private val title: String,
        private val cardType: CardType
    ) : () -> Unit {
    override fun invoke() {
        // Arguments are positional, so their order must match the WalletStoredValueInfo
        // constructor.
        owner.launcher.launch(
            WalletStoredValueInfo(
                userId,
                ExitPage.StoredValue,
                isDark,
                hideBalance,
                title,
                cardType
            )
        )
    }
}
