/*
 * When run, hands the coupon redirect to the onSelect function it was built with.
 */
package app.wallet.ui

import com.garravio.sdk.wallet.WalletRedirect

class CouponSelectAction(private val onSelect: (WalletRedirect) -> Unit) : () -> Unit {
    override fun invoke() {
        onSelect(WalletRedirect.Coupon)
    }
}
