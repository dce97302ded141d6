/*
 * Jumps alpha straight to one, then suspends while it fades to zero with blinkSpec.
 */
package app.wallet.ui

suspend fun cursorBlink(alpha: androidx.compose.animation.core.Animatable<Float, androidx.compose.animation.core.AnimationVector1D>) {
    alpha.snapTo(1f)
    alpha.animateTo(0f, blinkSpec)
}

