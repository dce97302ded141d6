package app.wallet.ui

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import com.garravio.sdk.wallet.ThemeData
import com.garravio.sdk.wallet.WalletStatus

internal class ViewModelObserver(
    private val viewModel: CreditCardViewModel,
    private val liveData: MediatorLiveData<WalletInitialData>,
    private val kind: Int
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        // kind 0 casts value to ThemeData and 1 to WalletStatus; other kinds (the settings) ignore
        // value. A non-null value of another type throws ClassCastException.
        when (kind) {
            0 -> viewModel.whenReady(ResultPublisher(liveData, viewModel, value as ThemeData))
            1 -> viewModel.whenReady(RefreshStateAction(liveData, value as WalletStatus, viewModel))
            else -> viewModel.whenReady(CombineStateAction(liveData, viewModel))
        }
    }
}
