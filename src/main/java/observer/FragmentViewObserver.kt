package observer

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.garravio.sdk.wallet.ThemeData
import com.garravio.sdk.wallet.view.SimpleToolBar

/**
 * Applies the wallet theme to a screen: the page takes the primary colour, the toolbar's end icon
 * and the progress bar the minor colour. A null theme changes nothing.
 */
internal class FragmentViewObserver(
    private val fragment: Fragment,
    private val page: View,
    private val toolbar: SimpleToolBar,
    private val progressBar: ProgressBar,
) : Observer<ThemeData?> {
    override fun onChanged(value: ThemeData?) {
        val theme = value ?: return
        val primary = Color.parseColor(theme.color.primaryColor)
        val minor = Color.parseColor(theme.color.minorColor)
        page.setBackgroundColor(primary)
        toolbar.setEndIconTint(minor)
        progressBar.indeterminateTintList = ColorStateList.valueOf(minor)
    }
}
