package walletsdk

/** The wallet SDK's entry as the host's launcher names it: the [app.wallet.ui.LocaleController]. */
typealias WalletSdk = app.wallet.ui.LocaleController

/** The wallet's result as the host's launcher names it. */
typealias WalletResult = app.wallet.ui.WalletActivityResult
