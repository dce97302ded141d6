package app.wallet.ui

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import com.garravio.sdk.wallet.ThemeData
import com.garravio.sdk.wallet.WalletSettings

internal class ViewModelObserver(
    private val viewModel: CreditCardViewModel,
    private val liveData: MediatorLiveData<WalletResponse>,
    private val kind: Int
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        // kind 0 casts value to ThemeData and 1 to WalletSettings; other kinds ignore value. A
        // non-null value of another type throws ClassCastException.
        when (kind) {
            0 -> viewModel.whenReady(ThemeResultPublisher(liveData, viewModel, value as ThemeData?))
            1 -> viewModel.whenReady(SettingsResultPublisher(liveData, value as WalletSettings?, viewModel))
            else -> viewModel.whenReady(StatusResultPublisher(liveData, viewModel))
        }
    }
}
