/*
 * Composable function object that renders iconLabel with the stored title resource, text and retry
 * callback.
 */
package app.wallet.ui

import androidx.compose.runtime.Composable

private class ErrorContentComposable(
    private val titleRes: Int,
    private val text: String,
    private val onRetry: () -> Unit,
) {
    @Composable
    operator fun invoke() = iconLabel(titleRes,
        text,
        onRetry)
}
