package observers

import android.graphics.Color
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import app.wallet.ui.StringResources
import com.garravio.sdk.wallet.ThemeData

/**
 * Colours a page's two buttons from the theme (positive: primary background with minor text,
 * negative: primary text) and fills in its description. A null theme changes nothing.
 */
class UpdateDialogButtonsAction(
    private val positiveButton: TextView,
    private val negativeButton: TextView,
    private val description: TextView,
    private val fragment: Fragment,
) : Observer<ThemeData?> {
    override fun onChanged(value: ThemeData?) {
        val theme = value ?: return
        val primary = Color.parseColor(theme.color.primaryColor)
        positiveButton.setBackgroundColor(primary)
        positiveButton.setTextColor(Color.parseColor(theme.color.minorColor))
        negativeButton.setTextColor(primary)
        description.text = fragment.getString(StringResources.open_instalment_description)
    }
}
