package app.wallet.ui

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.garravio.sdk.wallet.AuthorizationScene
import com.garravio.sdk.wallet.NavigationMode
import com.garravio.sdk.wallet.PassCodeFragment
import com.garravio.sdk.wallet.StoredValueFragment

internal class AddStackAction(
    private val wallet: StoredValueFragment,
) : ((FragmentActivity) -> Unit) {
    override fun invoke(activity: FragmentActivity) {
        val fragment = PassCodeFragment()
        val bundle = Bundle()
        // The scene is passed as the enum entry's name string under the "passcode.destination"
        // key.
        bundle.putString(
            "passcode.destination",
            AuthorizationScene.StoredValueRefresh.name,
        )
        activity.navigateWithStrategy(
            fragment,
            bundle,
            NavigationMode.AddStack,
        )
        // Runs right after the passcode screen is added, without waiting for the passcode to be
        // entered.
        wallet.storedValueViewModel.refresh()
    }
}
