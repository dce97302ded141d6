/*
 * Stores the arguments for TextFieldDefaults.BorderBox so the border can be handed around and
 * drawn later as a composable call. Invoking it forwards every stored value unchanged.
 */
package app.wallet.ui

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.TextFieldColors
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp

internal class TextFieldBorderContent(
    private val enabled: Boolean,
    private val isError: Boolean,
    private val interactionSource: MutableInteractionSource,
    private val colors: TextFieldColors,
    private val shape: Shape,
    private val focusedBorderThickness: Dp,
    private val unfocusedBorderThickness: Dp
) {
    /**
     * BorderBox is marked experimental in Compose Material, so this opt-in is needed for the call
     * to compile.
     */
    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    operator fun invoke() {
        // The thickness switches between the focused and unfocused values according to the focus
        // reported by interactionSource.
        TextFieldDefaults.BorderBox(
            enabled = enabled,
            isError = isError,
            interactionSource = interactionSource,
            colors = colors,
            shape = shape,
            focusedBorderThickness = focusedBorderThickness,
            unfocusedBorderThickness = unfocusedBorderThickness
        )
    }
}
