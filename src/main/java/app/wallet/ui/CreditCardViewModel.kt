/*
 * Holds the wallet screen's state as LiveData fields and merges three of them (card theme data,
 * user status and pay settings) into one MediatorLiveData. Construction registers those three
 * sources, launches two loading coroutines on viewModelScope and resolves the config. With no
 * WalletInfo it falls back to a Check-page default and publishes a SystemError. Network results
 * pass through handleResult, and whenReady holds back later work until all three merged sources
 * have values. Every LiveData write here uses setValue, so callers must be on the main thread.
 */
package app.wallet.ui

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garravio.sdk.wallet.ExitPage
import com.garravio.sdk.wallet.LoginTokenStatus
import com.garravio.sdk.wallet.MultipassData
import com.garravio.sdk.wallet.ThemeData
import com.garravio.sdk.wallet.User
import com.garravio.sdk.wallet.WalletResult
import com.garravio.sdk.wallet.WalletResultCode
import com.garravio.sdk.wallet.WalletSettings
import com.garravio.sdk.wallet.WalletStatus
import com.garravio.sdk.wallet.data.bundles.UserBundlesAdapter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import jsonadapter.JsonAdapterFactory
import kotlinx.coroutines.launch

class CreditCardViewModel(
  walletInfo: WalletInfo?,
  val repo: WalletRepo
) : ViewModel() {
  internal val config: WalletInfo
  internal val payState = MutableLiveData<WalletSettings>()
  internal val zoom = MutableLiveData<Float>()
  internal val busy = MutableLiveData<Boolean>()
  internal val progress = MutableLiveData<Boolean>()
  internal val loaded = MutableLiveData<LoginTokenStatus>()
  internal val paymentArgs = MutableLiveData<WalletStatusBarTheme>()
  internal val cardsState = MutableLiveData<ThemeData>()
  internal val screenState = MutableLiveData<WalletResultCode>()
  internal val userStatus = MutableLiveData<WalletStatus>()
  private var token: String? = null

  internal val combined: MediatorLiveData<WalletInitialData>
  internal val errorState = MutableLiveData<WalletResult>()
  internal var currentUser: User? = null

  init {
    val mediator = MediatorLiveData<WalletInitialData>()
    mediator.addSource(cardsState, ViewModelObserver(this, mediator, 0))

    mediator.addSource(userStatus, ViewModelObserver(this, mediator, 1))
    mediator.addSource(payState, ViewModelObserver(this, mediator, 2))
    combined = mediator
    viewModelScope.launch {
      ThemeLoadCoroutine(this@CreditCardViewModel)()
    }
    viewModelScope.launch {
      GetSettingsContinuation(this@CreditCardViewModel)()
    }
    if (walletInfo != null) {
      config = walletInfo
    } else {
      config = WalletInfo("", ExitPage.Check, true, false)
      errorState.value = WalletResult.SystemError
    }
  }

  internal fun applyMultipass(multipass: MultipassData) {
    val multipassUser = multipass.user
    currentUser = multipassUser
    token = multipass.accessToken
    userStatus.value = WalletStatus.fromValue(multipassUser?.status)
  }

  /**
   * Dispatches on the result's subtype. Success runs onSuccess before storing any token the
   * response carries, so onSuccess still sees the previous token. Fail maps the server error code
   * through messageFactory into errorState, SharedFail goes to loaded, and Error becomes
   * SystemError.
   */
  internal fun <T : BaseResponse> handleResult(
    result: Result<T>,
    messageFactory: (String) -> WalletResult,
    onSuccess: (T) -> Unit
  ) {
    if (result is Result.Success) {
      onSuccess(result.data)
      result.data.token?.let { setToken(it) }
    } else if (result is Result.Fail) {
      errorState.value = messageFactory(result.errorData.body.errorCode)
    } else if (result is Result.SharedFail) {
      loaded.value = result.sharedErrorCode
    } else if (result is Result.Error) {
      errorState.value = WalletResult.SystemError
    }
    // Runs after every branch, including a result that matches none of them, so the progress flag
    // is always cleared.
    progress.value = false
  }

  /**
   * Does nothing until userStatus, cardsState and payState all hold values. On the Check page the
   * callback is never run; screenState gets UserActive when the status is Active and UserNotActive
   * otherwise.
   */
  internal fun whenReady(callback: () -> Unit) {
    if (userStatus.value != null &&
      cardsState.value != null &&
      payState.value != null
    ) {
      if (config.page == ExitPage.Check) {
        screenState.value = if (userStatus.value == WalletStatus.Active) {
          WalletResultCode.UserActive
        } else {
          WalletResultCode.UserNotActive
        }
      } else {
        callback()
      }
    }
  }

  internal fun getCreditCardUrl(): String {
    // The domain is joined without a separator, so it must end in a slash for the path to be well
    // formed.
    return "${repo.domain}wallet/credit-card"
  }

  internal fun createUserAdapter(): JsonAdapter<User> {
    val moshiBuilder = Moshi.Builder()
    // Moshi consults adapters in the order they are added, so UserBundlesAdapter takes precedence
    // over the factory. A new Moshi instance is built on every call.
    moshiBuilder.add(UserBundlesAdapter())
    moshiBuilder.add(JsonAdapterFactory())
    return moshiBuilder.build().adapter(User::class.java)
  }

  internal fun getToken(): String {
    return token ?: ""
  }

  internal fun setPaymentArgs(statusBarColor: Int, isLightStatusBar: Boolean) {
    paymentArgs.value = WalletStatusBarTheme(statusBarColor, isLightStatusBar)
  }

  internal fun setToken(token: String) {
    this.token = token
  }

  internal fun setBusy(value: Boolean) {
    busy.value = value
  }

  internal fun getUser(): User {
    return currentUser ?: User()
  }

  internal fun zoomOut() {
    zoom.value = -1F
  }

  internal fun zoomIn() {
    zoom.value = 1F
  }
}
