/*
 * Shared Compose helpers for wallet screens: text size conversions, a click modifier without
 * visual feedback, a brand icon lookup and a blink animation.
 */
package app.wallet.ui

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import com.garravio.sdk.wallet.CardBrand

/**
 * Reads the value as pixels and converts it to sp at the current density.
 */
@Composable
fun floatToSp(value: Float):TextUnit = with(LocalDensity.current) { value.toSp() }

/** A text size given in dp, as sp at the current density and font scale. */
@Composable
fun dpToSp(value: Dp): TextUnit = with(LocalDensity.current) { value.toSp() }

/** The same as [dpToSp], called on the size. */
@Composable
fun Dp.toSp(): TextUnit = dpToSp(this)

fun Modifier.clickableModifier(enabled: Boolean = true, onClick: () -> Unit): Modifier =
    composed {
        // Remembered inside composed, so each use site keeps its own source across recompositions;
        // with indication null, clicks draw no ripple.
        val interactionSource = remember { MutableInteractionSource() }
        clickable(
            interactionSource = interactionSource,
            indication = null,
            enabled = enabled,
            onClick = onClick,
        )
    }

/**
 * A null brand, or any brand not listed, falls back to the generic card input icon.
 */
@Composable
fun cardBrandPainter(brand: CardBrand?): Painter = painterResource(when (brand) {
    CardBrand.Visa -> DrawableIds.icon_visa
    CardBrand.MasterCard -> DrawableIds.icon_master
    CardBrand.JCB -> DrawableIds.icon_jcb
    CardBrand.UnionPay -> DrawableIds.icon_unionpay
    else -> DrawableIds.creditcard_input
})
/**
 * Holds 1 from 0 to 499 ms and 0 from 500 to 999 ms, so it shows for half a second, hides for half
 * a second, and repeats forever.
 */
val blinkSpec: AnimationSpec<Float> = infiniteRepeatable(
    animation = keyframes {
        durationMillis = 1000
        1f at 0
        1f at 499
        0f at 500
        0f at 999
    },
)
