package com.torlanix.wallet

import androidx.activity.ComponentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import shop.ShopSettings
import wallet.ActivityWalletLauncher
import wallet.WalletLauncher
import wallet.SdkWalletLauncher

/**
 * Makes the wallet launcher of a host activity. The launcher registers for activity results, so it
 * is built by the time the activity is created (before it starts), and observes the activity.
 */
class WalletLauncherActivityStore(private val activity: ComponentActivity) : DefaultLifecycleObserver {
    private var launcher: WalletLauncher? = null

    init {
        activity.lifecycle.addObserver(this)
    }

    override fun onCreate(owner: LifecycleOwner) {
        createLauncher()
    }

    /** The wallet's own launcher while the app's config has the wallet on, else the wallet-off sheet. */
    fun createLauncher(): WalletLauncher = launcher ?: (if (ShopSettings.getAppConfig().getSettings().getWalletSettings().isEnabled())
        SdkWalletLauncher(activity) else ActivityWalletLauncher(activity)).also {
        it.observe(activity)
        launcher = it
    }

    /** The launcher, made on first use (the cart's name for createLauncher). */
    fun getLauncher(): WalletLauncher = createLauncher()
}
