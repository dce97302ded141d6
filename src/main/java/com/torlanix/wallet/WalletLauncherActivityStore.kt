package com.torlanix.wallet

import androidx.activity.ComponentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import wallet.WalletLauncher
import wallet.WalletLauncher2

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

    fun createLauncher(): WalletLauncher = launcher ?: WalletLauncher2(activity).also {
        it.observe(activity)
        launcher = it
    }
}
