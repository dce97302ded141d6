/*
 * Lays out the panel as a vertical stack of three text rows, with the name in larger text, which
 * setup fills from panel data.
 */
package shoppanel

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import shopdata.ShopPanelData

/** Shows the shop's panel: name, address, opening hours. */
class ShopPanelView(context: Context) : LinearLayout(context) {
    private val name = TextView(context).apply { textSize = 20f }
    private val address = TextView(context)
    private val hours = TextView(context)

    init {
        orientation = VERTICAL
        setPadding(48, 48, 48, 48)
        addView(name)
        addView(address)
        addView(hours)
    }

    /**
     * All three rows are overwritten, so a later call fully replaces the earlier panel.
     */
    fun setup(panel: ShopPanelData) {
        name.text = panel.name
        address.text = panel.address
        hours.text = panel.openingHours
    }
}
