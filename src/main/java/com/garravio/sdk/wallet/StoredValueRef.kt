/*
 * Opens the stored-value flow for a chosen method id, bound to a ManageFragment. A null id shows
 * the no-stored-card error dialog and stops; otherwise the passcode screen is stacked first.
 */
package com.garravio.sdk.wallet

import android.os.Bundle
import androidx.core.os.bundleOf
import app.wallet.ui.StringResources
import app.wallet.ui.navigateWithStrategy
import app.wallet.ui.showErrorDialog

internal class StoredValueRef(private val receiver: ManageFragment) :
    Function1<String?, Unit> {
    override fun invoke(instance: String?) {
        if (instance == null) {
            receiver.requireActivity().showErrorDialog(
                description = receiver.getString(StringResources.dialog_desc_no_stored_card)
            )
            return
        }

        val destinationArgs =
            bundleOf("stored.value.stored.value.method.uuid" to instance)

        // The id travels nested inside passcode.destination.bundle, next to the StoredValue scene
        // name, rather than as a top-level argument.
        val args = Bundle().apply {
            putString("passcode.destination", AuthorizationScene.StoredValue.name)
            putBundle("passcode.destination.bundle", destinationArgs)
        }
        val activity = receiver.requireActivity()
        activity.navigateWithStrategy(
            PassCodeFragment(),
            args,
            NavigationMode.AddStack
        )
    }
}
