package app.wallet.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/**
 * Grid item content; the item scope is not used, only index and item. Index 0 is the biometrics
 * entry, any other index the forget-passcode entry; a hidden entry draws nothing.
 */
internal class LazyGridItemContent(private val index: Int, private val item: PasscodeEntryState, private val tintColor: Int) {
    @Composable
    fun invoke(it: LazyGridItemScope) {
        val (shown, text, onClick) = if (index == 0) {
            Triple(item.hasBiometricsEntry, StringResources.passcode_enter_biometrics_entry, item.onBiometricsClick)
        } else {
            Triple(item.hasForgetEntry, StringResources.passcode_enter_forget_entry, item.onForgetClick)
        }
        if (shown) {
            Text(
                text = stringResource(text),
                modifier = Modifier.fillMaxWidth().clickableModifier(onClick = onClick).padding(12.dp),
                color = Color(tintColor),
                fontSize = dpToSp(14.dp),
                textAlign = TextAlign.Center,
            )
        }
    }
}
