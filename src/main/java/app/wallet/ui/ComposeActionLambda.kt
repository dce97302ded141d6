package app.wallet.ui

import androidx.compose.runtime.Composer

// Re-runs the selectable card with the captured arguments when its scope restarts.
class ComposeActionLambda(
    val state: StoredValueCardDataItem,
    val enabled: Boolean,
    private val onClick: () -> Unit,
    private val changed: Int
) : (Composer, Int) -> Unit {
    /**
     * As with the card list item, force is ignored and bit 1 is OR-ed into changed.
     */
    override fun invoke(composer: Composer, force: Int) {
        selectableCard(
            data = state,
            enabled = enabled,
            onClick = onClick,
            composer,
            changed or 1
        )
    }
}
