package app.wallet.ui

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.garravio.sdk.wallet.AuthorizationScene
import com.garravio.sdk.wallet.NavigationMode
import com.garravio.sdk.wallet.PassCodeFragment
import com.garravio.sdk.wallet.PayOfflineFragment

class OpenPasscodeAction(val host: PayOfflineFragment) : (FragmentActivity) -> Unit {
    override fun invoke(activity: FragmentActivity) {
        // 打开密码校验
        val bundle = Bundle()
        // The scene name goes under "passcode.destination". The one-shot states are cleared right after
        // navigating, not after the passcode is entered.
        bundle.putString("passcode.destination", AuthorizationScene.PayOfflineRefresh.name)
        activity.navigateWithStrategy(
            PassCodeFragment(), bundle, NavigationMode.AddStack
        )
        host.offlineViewModel.clearState()
    }
}
