/*
 * A no-argument callback that, when invoked, sets the loading LiveData of the given
 * PayOfflineFragment's offline view model to true, reaching it through private extension
 * accessors.
 */
package app.wallet.ui

import com.garravio.sdk.wallet.PayOfflineFragment

internal class EnableLoadingLambda(private val fragment: PayOfflineFragment) : Function0<Unit> {
  override fun invoke() {
    val offlineViewModel = fragment.getOfflineViewModel()
    offlineViewModel.loading.setValue(true)
  }
}

private fun PayOfflineFragment.getOfflineViewModel() = offlineViewModel

private val PayOfflineViewModel.loading get() = mutableLoading
