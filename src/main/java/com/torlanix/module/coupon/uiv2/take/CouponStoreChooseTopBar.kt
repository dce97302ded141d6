/*
 * Draws the coupon store chooser's app bar and sends its gestures to the caller's callbacks. The
 * start button calls onNavigationClick. A tap on the wallet text asks onWalletAction for the
 * Overview wallet page, and a long press on that text calls onWalletOptions. The bar keeps no
 * state; all behavior lives in the callbacks.
 */
package com.torlanix.module.coupon.uiv2.take

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.torlanix.module.coupon.R
import wallet.WalletActionCallback
import wallet.WalletPageType

/** The chooser's title, with the sidebar entry at its start and the wallet entry at its end. */
@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun CouponStoreChooseTopBar(
    modifier: Modifier,
    onNavigationClick: () -> Unit,
    onWalletAction: WalletActionCallback,
    onWalletOptions: () -> Unit,
) {
    TopAppBar(
        modifier = modifier,
        title = { Text(stringResource(R.string.coupon_store_selector_title)) },
        navigationIcon = {
            TextButton(onClick = onNavigationClick) { Text(stringResource(R.string.coupon_store_selector_menu), color = Color.White) }
        },
        actions = {
            // a long press opens the hidden test menu of wallet pages
            Text(
                stringResource(R.string.coupon_store_selector_wallet),
                color = Color.White,
                modifier = Modifier
                    .combinedClickable(onLongClick = onWalletOptions) { onWalletAction.onTypeSelected(WalletPageType.Overview) }
                    .padding(horizontal = 12.dp, vertical = 8.dp),
            )
        },
    )
}
