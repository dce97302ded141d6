/*
 * Builds a list dialog of wallet actions whose custom title holds the URL field and the verify and
 * welcome checkboxes. A tap goes to WalletOptionClickListener, which reads those views and calls
 * onItemClickListener.
 */
package wallet

import android.content.Context
import android.widget.CheckBox
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import core.IdRes
import core.LayoutRes
import layout.LayoutInflaterProvider

class WalletOptionsDialog(
    context: Context
    , val onItemClickListener: (pageType: WalletPageType, verify: Boolean, welcome: Boolean) -> Unit
) {

    private val builder = AlertDialog.Builder(context)
    /**
     * Row positions index this list, and the click listener matches on the label text, so a new
     * item also needs a case there.
     */
    internal val menuItems = listOf(
        "管理"
        , "儲值"
        , "支付"
        , "支付條碼"
        , "檢查"
        , "設定"
        , "開啟網址"
    )

    init {
        val titleView = LayoutInflaterProvider.from(context).inflate(LayoutRes.hidden_custom_wallet_title, null)
        val welcomeCheck: CheckBox = titleView.findViewById(IdRes.welcome_check)
        val verifyCheck: CheckBox = titleView.findViewById(IdRes.verify_check)
        val urlInput: EditText = titleView.findViewById(IdRes.wallet_url)

        builder.setCustomTitle(titleView)
        builder.setItems(menuItems.toTypedArray(), WalletOptionClickListener(this, urlInput, verifyCheck, welcomeCheck))
    }

    fun show() = builder.show()

}
