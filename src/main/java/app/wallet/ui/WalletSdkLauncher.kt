package app.wallet.ui

/** The host's name for the SDK entry that the launch actions take: the [LocaleController]. */
typealias WalletSdkLauncher = LocaleController
