package wallet

/** The launch that WalletStateObserver carries out: the view model's [WalletLaunchInfo]. */
typealias WalletLaunchRequest = WalletLaunchInfo

val WalletLaunchRequest.multipassToken: String? get() = token
val WalletLaunchRequest.destination: WalletDestination get() = type.destination
val WalletLaunchRequest.verifyFirst: Boolean get() = shouldVerify
val WalletLaunchRequest.welcomeFirst: Boolean get() = shouldWelcome

/** A sign-in screen's result, as WalletLaunchContract reads it. */
typealias WalletLaunchResult = WalletRedirectInfo
