package app.wallet.ui

import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes

suspend fun cursorBlink(alpha: androidx.compose.animation.core.Animatable<Float, androidx.compose.animation.core.AnimationVector1D>) {
    // Snapping first restarts each blink from fully opaque before fading.
    alpha.snapTo(1f)
    alpha.animateTo(0f, blinkAnimationSpec)
}

/**
 * The cursor's blink: shown for the first half of each second, hidden for the second, repeated.
 */
internal val blinkAnimationSpec = infiniteRepeatable(
    keyframes {
        durationMillis = 1000
        1f at 0
        1f at 499
        0f at 500
        0f at 999
    }
)
