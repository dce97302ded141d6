/*
 * Places a child under the reference, spanning the parent's width and reaching down to the
 * parent's bottom less the margin.
 */
package com.torlanix.module.coupon.uiv2.take

import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal fun BelowReferenceConstraints(
    reference: ConstrainedLayoutReference,
    margin: Dp,
): ConstrainScope.() -> Unit {
    return {
        top.linkTo(reference.bottom)
        start.linkTo(parent.start)
        end.linkTo(parent.end)
        bottom.linkTo(parent.bottom, margin)

        // Filling to constraints makes the child take exactly the space between its links.
        height = Dimension.fillToConstraints
        width = Dimension.fillToConstraints
    }
}
