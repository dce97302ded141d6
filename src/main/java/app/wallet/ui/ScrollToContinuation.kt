/*
 * Scrolls instantly to targetOffset, truncated toward zero to whole pixels, so 12.9 becomes 12.
 */
package app.wallet.ui

import androidx.compose.foundation.ScrollState

suspend fun scrollToTarget(
    scrollState: ScrollState,
    targetOffset: Float
) {
    scrollState.scrollTo(targetOffset.toInt())
}
