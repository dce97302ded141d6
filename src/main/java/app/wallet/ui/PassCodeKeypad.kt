/*
 * Composes the passcode screen as one centred column: title text, a row of six indicator dots,
 * optional error content, then a three-column lazy grid. The twelve-key list is built once and
 * handed to PasscodeKeyContent, which draws each grid cell by index. Digit taps are routed through
 * StringResultInvoker to onAppend, and backspace taps go to removeLast. Full-width items span the
 * grid above and below the keys, so the keys always begin on a fresh row.
 */
package app.wallet.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * The passcode pad shared by the passcode screens: the title, six dots (the first count filled),
 * the optional error content, the 3-column keys (1-9, an empty cell, 0, backspace) and below them
 * the biometrics and forget-passcode entries that entryState shows. Colours are packed ARGB ints.
 */
@Composable
fun PassCodeKeypad(
    title: String,
    primaryColor: Int,
    secondaryColor: Int,
    count: Int,
    onAppend: (String) -> Unit,
    removeLast: () -> Unit,
    errorContent: (@Composable () -> Unit)? = null,
    entryState: PasscodeEntryState = PasscodeEntryState(),
) {
    // remember keeps the same list across recompositions. Its order fixes the layout: with three
    // columns, Empty sits under 7, 0 under 8 and Backspace under 9.
    val keys = remember {
        (1..9).map { PasscodeKey.Digit(it) } + listOf(PasscodeKey.Empty, PasscodeKey.Digit(0), PasscodeKey.Backspace)
    }
    // A digit key is passed to StringResultInvoker together with onAppend, and the invoker is
    // called at once. Backspace goes straight to removeLast.
    val cell = PasscodeKeyContent(keys, secondaryColor, { key -> StringResultInvoker(onAppend, key)() }, removeLast)
    Column(Modifier.fillMaxSize(), horizontalAlignment = Alignment.CenterHorizontally) {
        Spacer(Modifier.height(40.dp))
        Text(
            text = title,
            color = Color(secondaryColor),
            fontSize = dpToSp(20.dp),
        )
        Spacer(Modifier.height(24.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
            // Dot i is filled with secondaryColor when i < count, so a count of 2 fills the first
            // two dots. A count of 6 or more fills all six, and 0 or less fills none.
            repeat(6) { i ->
                Box(
                    Modifier.size(14.dp).clip(CircleShape)
                        .background(Color(if (i < count) secondaryColor else primaryColor))
                        .border(1.dp, Color(secondaryColor), CircleShape)
                )
            }
        }
        // When errorContent is null nothing is drawn, so the grid sits directly under the dots.
        errorContent?.invoke()
        LazyVerticalGrid(columns = GridCells.Fixed(3), modifier = Modifier.padding(horizontal = 40.dp)) {
            // This item spans a whole row before the keys, so the first key starts in column one.
            item(span = { GridItemSpan(maxLineSpan) }, content = LazyGridItemComposables.gridItemLambda)
            // Indices run from 0 to keys.size - 1, so every index that cell reads is within keys.
            items(keys.size) { index -> with(cell) { invoke(index) } }
            // Indices 0 and 1 choose the two full-width rows that read entryState. The order of
            // these two items sets their order on screen.
            item(span = { GridItemSpan(maxLineSpan) }) { LazyGridItemContent(0, entryState, secondaryColor).invoke(this) }
            item(span = { GridItemSpan(maxLineSpan) }) { LazyGridItemContent(1, entryState, secondaryColor).invoke(this) }
        }
    }
}
