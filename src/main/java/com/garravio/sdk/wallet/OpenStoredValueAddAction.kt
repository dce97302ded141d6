package com.garravio.sdk.wallet

import androidx.core.os.bundleOf
import app.wallet.ui.navigateWithStrategy

/**
 * The top-up entry of a stored-value method on the confirm-to-pay page: the passcode screen opens
 * with the StoredValue scene and the method's uuid, and leads on to the top-up page.
 */
internal class OpenStoredValueAddAction(private val fragment: ConfirmToPayFragment) : (String) -> Unit {
    override fun invoke(uuid: String) {
        val args = bundleOf(
            "passcode.destination" to AuthorizationScene.StoredValue.name,
            "passcode.destination.bundle" to bundleOf("stored.value.stored.value.method.uuid" to uuid)
        )
        fragment.requireActivity().navigateWithStrategy(PassCodeFragment(), args, NavigationMode.AddStack)
    }
}
