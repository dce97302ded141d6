package observers

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.garravio.sdk.wallet.ThemeData
import com.garravio.sdk.wallet.view.SimpleToolBar

/**
 * Paints a screen in the wallet theme: the page and its toolbar take the primary colour, the
 * progress bar the highlight colour. A null theme changes nothing.
 */
internal class FragmentViewObserver(
    private val fragment: Fragment,
    private val page: View,
    private val toolbar: SimpleToolBar,
    private val progress: ProgressBar,
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        val theme = value as ThemeData? ?: return
        val primary = Color.parseColor(theme.color.primaryColor)
        page.setBackgroundColor(primary)
        toolbar.setBackgroundColor(primary)
        progress.indeterminateTintList = ColorStateList.valueOf(Color.parseColor(theme.color.highlightColor))
    }
}
