/*
 * Adds one always-shown share item backed by a text view, and keeps its action views so the caller
 * can fade them together.
 */
package toolbarmenu

import android.app.Activity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import app.wallet.ui.R

/** The product page's toolbar menu: a share action, which fades in with the toolbar. */
class ProductToolbarMenu(activity: Activity, menu: Menu, listener: ShareMenuListener) {
    private val actionViews = mutableListOf<View>()

    init {
        val share = TextView(activity).apply {
            // Only the title's first word is shown; a title without a space shows whole.
            text = activity.getString(R.string.product_share_title).substringBefore(' ')
            setPadding(24, 0, 24, 0)
            // The click is handled on the custom action view itself and passed to the listener.
            setOnClickListener { listener.onShareClick() }
        }
        menu.add(Menu.NONE, Menu.NONE, Menu.NONE, R.string.product_share_title).apply {
            actionView = share
            setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        }
        actionViews += share
    }

    fun getActionViews(): List<View> = actionViews

    fun setAlpha(alpha: Float) {
        actionViews.forEach { it.alpha = alpha }
    }
}

interface ShareMenuListener {
    fun onShareClick()
}
