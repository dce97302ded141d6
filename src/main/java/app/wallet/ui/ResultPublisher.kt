package app.wallet.ui

import androidx.lifecycle.MediatorLiveData
import com.garravio.sdk.wallet.ThemeData

/** Publishes the current user status together with the theme data. */
internal class ResultPublisher(
    private val result: MediatorLiveData<WalletInitialData>,
    private val viewModel: CreditCardViewModel,
    private val config: ThemeData,
) : () -> Unit {
    override operator fun invoke() {
        // userStatus is read at call time and may still be null if it was never set.
        result.value = WalletInitialData(
            userStatus = viewModel.userStatus.value,
            theme = config,
        )
    }
}
