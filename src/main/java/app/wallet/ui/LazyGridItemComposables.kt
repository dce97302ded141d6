/*
 * Holds one composable lambda for LazyGridItemScope that draws nothing but a Spacer 40 dp high, so
 * a grid item can serve as vertical padding.
 */
package app.wallet.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object LazyGridItemComposables {

    internal val gridItemLambda: @Composable LazyGridItemScope.() -> Unit = {
        Spacer(
            modifier = Modifier
                .height(40.dp))
    }
}
