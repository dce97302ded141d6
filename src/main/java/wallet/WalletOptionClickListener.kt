/*
 * Maps a tapped row of the options dialog to a wallet page type and passes it, with both checkbox
 * states, to the dialog's callback.
 */
package wallet

import android.content.DialogInterface
import android.widget.CheckBox
import android.widget.EditText
import com.garravio.sdk.wallet.CardType

class WalletOptionClickListener(
    private val owner: WalletOptionsDialog
    , private val urlInput: EditText
    , private val verifyCheck: CheckBox
    , private val welcomeCheck: CheckBox
) : DialogInterface.OnClickListener{

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()

        // The match is on label text, so these labels must equal menuItems exactly; an unmatched
        // label gives null and no callback. The URL field feeds the stored-value, pay and open-URL
        // pages.
        val key: WalletPageType? = when (owner.menuItems[which]) {
            "管理" -> WalletPageType.Overview
            "儲值" -> WalletPageType.StoredValue(urlInput.text.toString(), CardType.MembershipCard)
            "支付" -> WalletPageType.PayWithUrl(urlInput.text.toString())
            "支付條碼" -> WalletPageType.History
            "設定" -> WalletPageType.Settings
            "檢查" -> WalletPageType.Help
            "開啟網址" -> WalletPageType.OpenUrl(urlInput.text.toString())
            else -> null
        }

        key?.let {
            owner.onItemClickListener(key, verifyCheck.isChecked, welcomeCheck.isChecked)
        }

    }
}
