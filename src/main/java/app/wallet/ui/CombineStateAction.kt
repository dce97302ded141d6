/*
 * Zero-argument action that rebuilds the mediator's WalletInitialData from the view model's
 * current userStatus and cardsState values. Each run publishes both values together.
 */
package app.wallet.ui

import androidx.lifecycle.MediatorLiveData

class CombineStateAction(
    private val liveData: MediatorLiveData<WalletInitialData>,
    private val viewModel: CreditCardViewModel,
) : Function0<kotlin.Unit> {
    override fun invoke() {
        this.liveData.value =
            WalletInitialData(viewModel.userStatus.value, viewModel.cardsState.value)
    }
}
