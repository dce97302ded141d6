/*
 * Stores a measured pixel height, converted to Dp, in the list slot at the payment mode's ordinal.
 */
package app.wallet.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import com.garravio.sdk.wallet.PaymentMode

class SlotSizeUpdater(
    private val sizesState: MutableState<List<Dp>>,
    private val slot: PaymentMode,
    private val density: Density
) : (Int) -> Unit {

    override fun invoke(heightPx: Int) {
        // The list is copied and the state reassigned, so observers see a new value. For example,
        // 300 px at density 2.0 becomes 150.dp. Assigning the slot throws if the list is shorter
        // than ordinal plus one.
        val updated = sizesState.value.toMutableList()
        updated[slot.ordinal] = with(density) { heightPx.toDp() }
        sizesState.value = updated
    }
}
