/*
 * Wraps the activity's wallet launcher as a callback that launches whatever action it receives.
 */
package com.torlanix.module.coupon.uiv2.take

import wallet.WalletActionCallback

internal fun MessageEventListener(
    activity: CouponStoreChooseActivity
): WalletActionCallback {
    return WalletActionCallback {
        activity.walletLauncher.launch(it)
    }
}
