/*
 * Renders the store chooser's body: a single-line keyword field, then a progress spinner and an
 * empty message, then one lazy list. The list has an in-stock section of selectable rows followed
 * by a greyed out-of-stock section. The keyword is held locally and passed to onKeywordChange, so
 * filtering is left to the caller. Only in-stock rows report taps, through onStoreSelect.
 */
package com.torlanix.module.coupon.uiv2.take

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.RadioButton
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.torlanix.module.coupon.R
import com.torlanix.module.coupon.uiv2.take.compose.CouponStoreInfo
import coupon.storechoose.CouponStoreChooseViewModel

/**
 * The keyword field over the stores: those with the coupon in stock, which can be chosen, then
 * those without. The empty view shows while loading and when no store matches.
 */
@Composable
internal fun CouponStoreList(
    viewModel: CouponStoreChooseViewModel,
    modifier: Modifier,
    onKeywordChange: (String) -> Unit,
    onStoreSelect: (CouponStoreInfo) -> Unit,
) {
    // remember keeps the typed text across recompositions only; it starts empty again once this
    // composable leaves the composition.
    var keyword by remember { mutableStateOf("") }
    val uiState = viewModel.uiState.value
    val inStock = viewModel.locations.value
    val noStock = viewModel.nearbyLocations.value
    Column(modifier) {
        TextField(
            value = keyword,
            onValueChange = { keyword = it; onKeywordChange(it) },
            placeholder = { Text(stringResource(R.string.coupon_store_selector_search_hint)) },
            singleLine = true,
            modifier = Modifier.fillMaxWidth().padding(8.dp),
        )
        if (uiState.isProgressBarVisible) CircularProgressIndicator(Modifier.align(Alignment.CenterHorizontally).padding(8.dp))
        // The message shows when the view model asks for it or when both lists are empty. It can
        // therefore appear together with the spinner while both lists are still empty during
        // loading.
        if (uiState.isEmptyViewVisible || (inStock.isEmpty() && noStock.isEmpty())) {
            Text(stringResource(R.string.coupon_store_selector_empty), Modifier.align(Alignment.CenterHorizontally).padding(24.dp))
        }
        LazyColumn {
            // A header is emitted only when its section has rows, so an empty section leaves no
            // stray title.
            if (inStock.isNotEmpty()) item { Header(stringResource(R.string.coupon_store_selector_in_stock)) }
            items(inStock) { store ->
                Row(Modifier.fillMaxWidth().clickable { onStoreSelect(store) }, verticalAlignment = Alignment.CenterVertically) {
                    RadioButton(selected = store.isSelected, onClick = { onStoreSelect(store) })
                    Store(store, Color.Unspecified)
                }
            }
            if (noStock.isNotEmpty()) item { Header(stringResource(R.string.coupon_store_selector_no_stock)) }
            // Out-of-stock rows have no click handler and are indented 48dp where the radio button
            // would be.
            items(noStock) { store -> Row(Modifier.padding(start = 48.dp)) { Store(store, Color.Gray) } }
        }
    }
}

@Composable
private fun Header(text: String) =
    Text(text, style = MaterialTheme.typography.subtitle2, modifier = Modifier.padding(start = 16.dp, top = 12.dp, bottom = 4.dp))

@Composable
private fun Store(store: CouponStoreInfo, color: Color) = Column(Modifier.padding(vertical = 8.dp)) {
    Text(store.displayName, color = color)
    // Unspecified marks an in-stock row, whose address falls back to DarkGray. An out-of-stock row
    // passes Gray, which both of its lines then use.
    Text(store.address, style = MaterialTheme.typography.caption, color = if (color == Color.Unspecified) Color.DarkGray else color)
}
