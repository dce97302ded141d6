/*
 * Pins a child to the parent's bottom at full width, letting its height follow its content.
 */
package com.torlanix.module.coupon.uiv2.take

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

internal fun BottomBarConstraints(): ConstrainScope.() -> Unit {
    return {
        start.linkTo(parent.start)
        end.linkTo(parent.end)
        bottom.linkTo(parent.bottom)

        height = Dimension.wrapContent
        width = Dimension.fillToConstraints
    }
}
