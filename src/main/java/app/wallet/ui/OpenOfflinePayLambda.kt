package app.wallet.ui

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.garravio.sdk.wallet.AuthorizationScene
import com.garravio.sdk.wallet.NavigationMode
import com.garravio.sdk.wallet.PassCodeFragment
import com.garravio.sdk.wallet.WalletFragment

/**
 * Opens the passcode screen for offline pay in place of the wallet screen.
 */
class OpenOfflinePayLambda(val walletFragment: WalletFragment) : () -> Unit {
    override fun invoke() {
        val fragment = PassCodeFragment();
        val bundle = Bundle();
        // The reader must use the same "passcode.destination" key and the enum name.
        bundle.putString("passcode.destination", AuthorizationScene.PayOffline.name);
        val activity: FragmentActivity = walletFragment.requireActivity();
        activity.navigateWithStrategy(fragment, bundle, NavigationMode.Replace);
    }
}
