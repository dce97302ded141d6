/*
 * Draws a full-width submit button that calls onSubmit when pressed. Its enabled state is read
 * straight from viewModel.loading.value at composition, and the button keeps no state of its own.
 */
package com.torlanix.module.coupon.uiv2.take

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.torlanix.module.coupon.R
import coupon.storechoose.CouponStoreChooseViewModel

/** The submit button, enabled while a store is selected (the view model's loading flag). */
@Composable
internal fun CouponStoreSubmitBar(
    viewModel: CouponStoreChooseViewModel,
    modifier: Modifier,
    onSubmit: () -> Unit,
) {
    Button(onClick = onSubmit, enabled = viewModel.loading.value, modifier = modifier.fillMaxWidth().padding(8.dp)) {
        Text(stringResource(R.string.coupon_store_selector_submit))
    }
}
