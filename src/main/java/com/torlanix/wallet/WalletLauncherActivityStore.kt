package com.torlanix.wallet

import androidx.activity.ComponentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import wallet.WalletLauncher
import wallet.WalletLauncher2

/**
 * Makes the wallet launcher of a host activity. The launcher registers for activity results, so it
 * is built when the activity is created (before it starts), and observes the activity from then on.
 */
class WalletLauncherActivityStore(private val activity: ComponentActivity) : DefaultLifecycleObserver {
    private var launcher: WalletLauncher? = null

    init {
        activity.lifecycle.addObserver(this)
    }

    override fun onCreate(owner: LifecycleOwner) {
        launcher = WalletLauncher2(activity).also { it.observe(activity) }
    }

    fun createLauncher(): WalletLauncher = checkNotNull(launcher) { "the wallet launcher is made when $activity is created" }
}
