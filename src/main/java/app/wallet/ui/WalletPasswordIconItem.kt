/*
 * Draws one password icon per lazy list item, tinted with the given color int. Items at or past
 * dimAfterIndex are drawn at 0.4 alpha.
 */
package app.wallet.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource

class WalletPasswordIconItem(
    private val dimAfterIndex: Int,
    private val tintColor: Int,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override operator fun invoke(scope: LazyItemScope, index: Int) {
        // With dimAfterIndex 3, indices 0 to 2 stay fully opaque and index 3 onward is dimmed.
        val shouldDim = index >= dimAfterIndex
        Image(
            painter = painterResource(id = app.wallet.ui.R.drawable.icon_wallet_password),
            contentDescription = "",
            alpha = if (shouldDim) 0.4f else 1f,
            colorFilter = ColorFilter.tint(Color(tintColor)),
        )
    }
}
