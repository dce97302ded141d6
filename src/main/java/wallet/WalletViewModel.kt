/*
 * Prepares wallet launch data in a coroutine. When multipass is enabled it first fetches a token;
 * otherwise it publishes launch info with a null token right away. Observers watch launchInfo for
 * the result and loadingState for progress, while isLoading holds the same state for synchronous
 * checks. A failed fetch is reported to the crash reporter and publishes no launch info.
 */
package wallet

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import core.IdManager
import crash.CrashReporter
import feature.WalletFeatureFlags
import kotlinx.coroutines.launch
import returncode.ApiReturnCode
import shop.ShopSettings

class WalletViewModel : ViewModel() {

    var isLoading = false
        private set

    private val multipassRepo = MultipassRepo()

    val idManager = IdManager()

    val launchInfo = MutableLiveData<WalletLaunchInfo>()

    val loadingState = MutableLiveData<Boolean>()


    fun prepareLaunchInfo(
        type: WalletPageType,
        shouldVerify: Boolean,
        shouldWelcome: Boolean,
    ) {
        // Set before the coroutine starts, so a check made right after this call already sees
        // loading.
        isLoading = true
        viewModelScope.launch {

            try {
                loadingState.value = true
                if (WalletFeatureFlags.isMultipassEnabled()) {
                    // Because this launch is nested, the outer try does not cover the fetch. The
                    // inner finally clears both loading flags whether the fetch succeeds or fails.
                    viewModelScope.launch {
                        try {
                            try {
                                val multiPassData = multipassRepo.getMultiPassToken(
                                    ShopSettings.getShopId(), idManager.guid
                                )
                                // Only the API0001 code counts as success. Any other code is
                                // thrown and reported below, so launchInfo is left unchanged.
                                if (multiPassData.returnCode == ApiReturnCode.API0001.name) {
                                    launchInfo.value = WalletLaunchInfo(
                                        token = multiPassData.multipassToken,
                                        type = type,
                                        shouldVerify = shouldVerify,
                                        shouldWelcome = shouldWelcome,
                                    )
                                } else {
                                    throw Exception(multiPassData.returnCode)
                                }

                            } catch (e: Throwable) {
                                CrashReporter.report(e)
                            }
                        } finally {
                            loadingState.value = false
                            isLoading = false
                        }
                    }
                } else {
                    // Without multipass no network call is needed, so both loading flags are
                    // cleared here directly.
                    launchInfo.value = WalletLaunchInfo(
                        token = null,
                        type = type,
                        shouldVerify = shouldVerify,
                        shouldWelcome = shouldWelcome,
                    )
                    loadingState.value = false
                    isLoading = false
                }
            } catch (t: Throwable) {
                CrashReporter.report(t)
            }
        }
    }

    /** Prepares the launch of the wallet at [destination], as for a page type. */
    fun requestLaunch(destination: WalletDestination, shouldVerify: Boolean, shouldWelcome: Boolean) =
        prepareLaunchInfo(destination, shouldVerify, shouldWelcome)
}
