/*
 * Publishes WalletInitialData from the wallet status fixed at construction and the view model's
 * current cardsState. Unlike CombineStateAction, the status is not read from the view model.
 */
package app.wallet.ui

import androidx.lifecycle.MediatorLiveData
import com.garravio.sdk.wallet.WalletStatus

class RefreshStateAction(
    private val liveData: MediatorLiveData<WalletInitialData>,
    private val wallet: WalletStatus,
    private val viewModel: CreditCardViewModel,
) : Function0<kotlin.Unit> {
    override fun invoke() {
        this.liveData.value = WalletInitialData(wallet, viewModel.cardsState.value)
    }
}
