/*
 * Takes a chosen card code, closes the bottom sheet, passes the code to the host's presenter, then
 * turns loading off.
 */
package switchcard

import com.torlanix.brivanor.v2.loyaltypoint.switchcard.SwitchCardBottomSheet

class SwitchCardSelectAction(
    private val sheet: SwitchCardBottomSheet,
    private val host: SwitchCardHost
) : (String) -> Unit {
    override fun invoke(cardCode: String) {
        sheet.dismiss()
        host.presenter.selectCard(cardCode)
        host.presenter.showLoading(false)
    }
}
