/*
 * Takes a stored-value method uuid and opens PassCodeFragment as a new back-stack entry. Its
 * arguments name the StoredValue scene as the passcode destination.
 */
package com.garravio.sdk.wallet

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.wallet.ui.navigateWithStrategy

class StoredValueHandler(private val receiver: Fragment) : Function1<String, Unit> {
    override fun invoke(uuid: String) {
        // requireActivity throws IllegalStateException when the fragment is not attached.
        val activity = receiver.requireActivity()
        activity.navigateWithStrategy(
            PassCodeFragment(),
            Bundle().apply {
                putString("stored.value.stored.value.method.uuid", uuid)
            }.let {
                // The uuid bundle is nested as a child bundle under "passcode.destination.bundle",
                // beside the scene name under "passcode.destination".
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
