/*
 * Draws one cell of a passcode keypad inside a lazy grid, choosing the cell by the key stored at
 * that index of items. A digit becomes tappable text that passes the key to onItemSelected. A
 * backspace becomes a tappable icon that calls onBackspaceClick. An empty key becomes a blank
 * spacer. Digits and the icon are both coloured from tintColor, which is read as a packed ARGB
 * int.
 */
package app.wallet.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

internal class PasscodeKeyContent(
    private val items: List<PasscodeKey>,
    private val tintColor: Int,
    private val onItemSelected: (PasscodeKey) -> Unit,
    private val onBackspaceClick: () -> Unit,
) {

    @Composable
    @Suppress("FunctionName")
    operator fun LazyGridItemScope.invoke(index: Int) {
        when (val item = items[index]) {
            is PasscodeKey.Digit -> {
                Text(
                    text = item.value.toString(),
                    modifier = Modifier.clickableModifier {
                        onItemSelected(item)
                    }.padding(12.dp).height(35.dp),
                    color = Color(tintColor),
                    fontSize = dpToSp(28.dp),
                    textAlign = TextAlign.Center,
                )
            }
            is PasscodeKey.Backspace -> {
                // Unlike the digit cell, padding is applied here before clickableModifier, so the
                // two cells chain their modifiers in opposite order.
                Box(
                    modifier = Modifier.padding(12.dp).height(35.dp)
                        .clickableModifier {
                            onBackspaceClick()
                        },
                    contentAlignment = Alignment.Center,
                ) {
                    Image(
                        painter = painterResource(DrawableIds.icon_backspace),
                        contentDescription = "",
                        colorFilter = ColorFilter.tint(Color(tintColor))
                    )
                }
            }
            is PasscodeKey.Empty -> {
                // Blank cell with no click handling.
                Spacer(Modifier)
            }
        }
    }
}
