package com.garravio.sdk.wallet

import app.wallet.ui.ForgetVerifyDialogListener

class ShowVerifyDialogAction(private val receiver: PassCodeFragment) : () -> Unit {
    override fun invoke() {
        // Callbacks are set before show(), so they are in place when the dialog attaches. The tag
        // lets the dialog be found again through the fragment manager.
        ForgetVerifyDialogFragment().apply {
            dialogCallbacks = receiver.destination
            resultListener = ForgetVerifyDialogListener(this)
        }.run { show(receiver.requireActivity().supportFragmentManager, "wallet.verify") }
    }
}
