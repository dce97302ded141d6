package com.garravio.sdk.wallet

import app.wallet.ui.PayOfflineViewModel

/**
 * A missing grant shows the error state; otherwise the page state is refreshed.
 */
class PayCodeRefresher(private val receiver: PayOfflineViewModel) : () -> Unit {
    override fun invoke(): Unit =
        if (receiver.grantToken == null) { receiver.showErrorState() } else { receiver.updatePageState() }
}
