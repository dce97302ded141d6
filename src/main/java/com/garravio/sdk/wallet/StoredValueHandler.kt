package com.garravio.sdk.wallet

import android.os.Bundle
import kotlin.jvm.internal.FunctionReferenceImpl
import wallet.createViewModel
import wallet.navigateWithStrategyDefaults

class StoredValueHandler(receiver: Any?) :
    FunctionReferenceImpl(
        1,
        receiver,
        WalletScreen::class.java,
        "storedValue",
        "storedValue(Ljava/lang/String;)V",
        0
    ), Function1<String, Unit> {
    /**
     * Opens the passcode scene with StoredValue as its destination. The uuid is nested inside
     * "passcode.destination.bundle" rather than the top-level bundle, so the destination must read
     * it from that inner bundle.
     */
    override fun invoke(uuid: String) {
        val walletScreen = this.receiver as WalletScreen
        val activity = walletScreen.requireActivity()
        activity.navigateWithStrategyDefaults(
            createViewModel(activity),
            Bundle().apply {
                putString("stored.value.stored.value.method.uuid", uuid)
            }.let {
                Bundle().run {
                    putString("passcode.destination", AuthorizationScene.StoredValue.name)
                    putBundle("passcode.destination.bundle", it)
                    this
                }
            },
            NavigationMode.AddStack
        )
    }
}
