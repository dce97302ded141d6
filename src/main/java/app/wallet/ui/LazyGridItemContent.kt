package app.wallet.ui

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

/**
 * Grid item content; the item scope is not used, only index and item.
 */
class LazyGridItemContent(private val index: Int, private val item: PasscodeEntryState) {
    @Composable
    fun invoke(it: LazyGridItemScope) {
        PassCodeKeypad(index, item)
    }
}
