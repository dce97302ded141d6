/*
 * Wraps screen content as a composable lambda object that renders ItemGrid with the stored
 * modifier and state-change callback. ItemGrid forwards both arguments unchanged to itemGrid.
 */
package app.wallet.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.garravio.sdk.wallet.ManageAction

class ScreenContentLambda(
    private val modifier: Modifier,
    private val onStateChange: (ManageAction) -> Unit
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        ItemGrid(
            modifier = modifier,
            onStateChange = onStateChange
        )
    }
}

/**
 * The overview's grid of entries.
 */
@Composable
fun ItemGrid(modifier: Modifier, onStateChange: (ManageAction) -> Unit) = itemGrid(modifier, onStateChange)
