package app.wallet.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.garravio.sdk.wallet.PasscodeSettingAction

/**
 * Composable slot that forwards its modifier and callback unchanged to ItemGrid.
 */
class ScreenContentLambda(
    private val modifier: Modifier,
    private val onStateChange: (PasscodeSettingAction) -> Unit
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
fun ItemGrid(modifier: Modifier, onStateChange: (PasscodeSettingAction) -> Unit) = itemGrid(modifier, onStateChange)
