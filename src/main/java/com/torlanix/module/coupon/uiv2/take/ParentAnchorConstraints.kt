/*
 * Pins a child to the parent's top at full width with its content height; the top bar uses it.
 */
package com.torlanix.module.coupon.uiv2.take

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

internal fun ParentAnchorConstraints(): ConstrainScope.() -> Unit {
    return {
        top.linkTo(parent.top)
        start.linkTo(parent.start)
        end.linkTo(parent.end)

        height = Dimension.wrapContent
        width = Dimension.fillToConstraints
    }
}
