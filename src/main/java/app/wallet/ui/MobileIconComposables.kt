/*
 * Holds one composable lambda that draws the icon_device_mobile drawable as an Image. The image is
 * tinted through a ColorFilter with the black_600 color resource, so the same icon can be reused
 * wherever it is needed.
 */
package app.wallet.ui

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource

internal object MobileIconComposables {

    internal val mobileIconLambda: @Composable () -> Unit = {
        Image(
            painterResource(DrawableIds.icon_device_mobile),
            "",
            colorFilter = ColorFilter.tint(colorResource(id = ColorIds.black_600))
        )
    }
}
