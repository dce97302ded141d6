package observer

import android.content.res.ColorStateList
import android.graphics.Color
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.Observer
import app.wallet.ui.IdRes
import com.garravio.sdk.wallet.ThemeData

/**
 * Paints a wallet screen in the theme the server sends: the wallet's name on its wallet title, the
 * primary colour behind its buttons (their text in the minor colour) and on its progress bars. Each screen
 * passes its views in its own order, beside the fragment; other parts are left as they are.
 */
class FragmentViewObserver(private vararg val parts: Any?) : Observer<ThemeData?> {
    override fun onChanged(value: ThemeData?) {
        val theme = value ?: return
        val primary = Color.parseColor(theme.color.primaryColor)
        parts.forEach { part ->
            when (part) {
                is ProgressBar -> part.indeterminateTintList = ColorStateList.valueOf(primary)
                is TextView -> when {
                    part.id == IdRes.wallet_title -> part.text = theme.walletName
                    // a button: the primary colour behind the minor one
                    part.background != null -> {
                        part.setBackgroundColor(primary)
                        part.setTextColor(Color.parseColor(theme.color.minorColor))
                    }
                }
            }
        }
    }
}
