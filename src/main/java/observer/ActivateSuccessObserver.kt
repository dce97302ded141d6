package observer

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.garravio.sdk.wallet.ThemeData
import com.garravio.sdk.wallet.view.SimpleToolBar

/**
 * Paints the activation success page in the wallet's theme: the wallet's name in the toolbar in
 * the minor colour, the check icon in the primary colour.
 */
internal class ActivateSuccessObserver(
    private val fragment: Fragment,
    private val page: View,
    private val toolbar: SimpleToolBar,
    private val icon: ImageView,
    private val title: TextView,
    private val description: TextView,
) : Observer<ThemeData?> {
    override fun onChanged(value: ThemeData?) {
        val theme = value ?: return
        val primary = Color.parseColor(theme.color.primaryColor)
        toolbar.setTitle(theme.walletName)
        toolbar.setTitleColor(Color.parseColor(theme.color.minorColor))
        icon.setColorFilter(primary)
    }
}
