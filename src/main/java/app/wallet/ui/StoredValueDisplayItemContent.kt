package app.wallet.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

class StoredValueDisplayItemContent(
    private val items: List<StoredValueDisplay>,
    private val onItemSelected: OnItemSelected,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ): Unit {
        // index must be within items, or this throws.
        val item = items[index]

        // The select action is remembered per callback and item, so recomposition reuses it until
        // either changes.
        SelectableItemRow(
            value = item.displayString,
            valueChanged = remember(onItemSelected, item) { SelectIndexAction(onItemSelected, item) },
        )
    }
}

/**
 * Takes the amount of the chosen stored-value display.
 */
typealias OnItemSelected = (Int) -> Unit

/**
 * One choice: its text in a row whose tap chooses it.
 */
@Composable
fun SelectableItemRow(value: String, valueChanged: () -> Unit) = clickableRow(title = value, value = "", onClick = valueChanged)
