package com.garravio.sdk.wallet

import app.wallet.ui.ForgetVerifyErrorHandler

class ShowVerifyDialogAction(private val receiver: PassCodeFragment) : () -> Unit {
    override fun invoke() {
        // Callbacks are set before show(), so they are in place when the dialog attaches. The tag
        // lets the dialog be found again through the fragment manager. It is shown as a child of
        // the passcode screen, which owns the dialog's send-code view model.
        ForgetVerifyDialogFragment().apply {
            dialogCallbacks = receiver.destination
            resultListener = ForgetVerifyErrorHandler(this)
        }.run { show(receiver.childFragmentManager, "wallet.verify") }
    }
}
