package listener

import android.os.Bundle
import android.view.View
import app.wallet.ui.navigateWithStrategy
import com.garravio.sdk.wallet.AuthorizationScene
import com.garravio.sdk.wallet.NavigationMode
import com.garravio.sdk.wallet.PassCodeFragment
import com.garravio.sdk.wallet.SettingsFragment

/**
 * The settings page's "modify passcode" entry: the current passcode is asked first, for the
 * ModifyPasscode scene, which then opens the change screen.
 */
class ClickListener(private val fragment: SettingsFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        val args = Bundle().apply { putString("passcode.destination", AuthorizationScene.ModifyPasscode.name) }
        fragment.requireActivity().navigateWithStrategy(PassCodeFragment(), args, NavigationMode.AddStack)
    }
}
