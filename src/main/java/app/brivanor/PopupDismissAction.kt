/*
 * Wraps a popup as a no-argument callback that dismisses it.
 */
package app.brivanor

import com.torlanix.brivanor.v3.dialog.NormalCustomPopup

class PopupDismissAction(
    private val popup: NormalCustomPopup
) : () -> Unit {
    override fun invoke() {
        popup.dismiss()
    }
}
