package com.torlanix.wallet

import androidx.activity.ComponentActivity
import wallet.WalletLauncher

/** Makes the wallet launcher of a host activity (the launcher itself is the wallet launch's work, H1). */
class WalletLauncherActivityStore(private val activity: ComponentActivity) {
    fun createLauncher(): WalletLauncher = TODO("the wallet launcher for $activity (H1)")
}
