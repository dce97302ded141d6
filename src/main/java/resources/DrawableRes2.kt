package resources

import app.wallet.ui.R

/** Drawables under the names the member-card switch uses. */
object DrawableRes2 {
    /** The member card shown when a card's own image can't be had. */
    val default_member_card = R.drawable.member_card_default
}
