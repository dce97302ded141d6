package app.wallet.ui

/**
 * The host's entry into the wallet SDK: keeps the result callback, saves the locale, then runs the
 * launch ([LocaleController] is the one that registers the launcher).
 */
interface LocaleHandler {
    fun saveLocale(callback: (WalletActivityResult) -> Unit, onSaved: () -> Unit)
}
