/*
 * Turns a dialog tap into an action chosen by the constructor used: a launcher gets an empty
 * wallet result and the dialog closes, while a fragment gets the tapped contact.
 */
package wallet

import android.content.DialogInterface
import app.wallet.ui.WalletActivityResult
import com.torlanix.web.WebViewWithGetContactsJSInterfaceFragment

class DialogClickListener private constructor(
    private val fragment: WebViewWithGetContactsJSInterfaceFragment?,
    private val launcher: ActivityWalletLauncher?,
) : DialogInterface.OnClickListener {

    constructor(fragment: WebViewWithGetContactsJSInterfaceFragment) : this(fragment, null)

    constructor(launcher: ActivityWalletLauncher) : this(null, launcher)

    override fun onClick(dialog: DialogInterface, which: Int) {
        if (launcher != null) {
            // Report an empty result and close the dialog
            launcher.listener?.invoke(WalletActivityResult("", "", ""))
            dialog.dismiss()
        } else {
            // The tapped index selects the number, so contactNumbers must be in the dialog's item
            // order.
            fragment!!.onContactPicked(fragment.contactName, fragment.contactNumbers[which])
        }
    }
}
