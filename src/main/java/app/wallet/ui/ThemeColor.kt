/*
 * A span function that makes each grid item fill a whole line, using the scope's maxLineSpan.
 */
package app.wallet.ui

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

private object ThemeColor : (LazyGridItemSpanScope) -> GridItemSpan {
    override fun invoke(gridScope: LazyGridItemSpanScope): GridItemSpan = GridItemSpan(gridScope.maxLineSpan)
}
