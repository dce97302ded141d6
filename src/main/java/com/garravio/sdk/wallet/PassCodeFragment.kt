/*
 * Runs the passcode screen: a Compose keypad whose colours, entered length and error come from the
 * passcode view model, plus entries for biometric unlock and a forgotten passcode. The biometrics
 * entry follows the shared busy flag, which is set from whether a passcode is stored and
 * recomputed after biometric failures. decryptWithBiometrics loads the stored ciphertext and IV,
 * builds a decrypting cipher from the key and hands it to the biometric prompt, and the decrypted
 * string goes to getGrant. Observers bound to the view lifecycle handle progress, messages, error
 * type, user updates and the verified grant.
 */
package com.garravio.sdk.wallet

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.garravio.sdk.wallet.view.SimpleToolBar
import app.wallet.ui.BiometricAuthenticator
import app.wallet.ui.BiometricResetOnError
import app.wallet.ui.CipherDecryptCallback
import app.wallet.ui.CreditCardViewModel
import app.wallet.ui.MapResultLambda
import app.wallet.ui.PassCodeKeypad
import app.wallet.ui.PasscodeEntryState
import app.wallet.ui.PasscodeErrorText
import app.wallet.ui.R
import app.wallet.ui.TypedObserver
import app.wallet.ui.PasscodeEntryObserver
import app.wallet.ui.WalletViewModelFactory
import app.wallet.ui.createRepository
import app.wallet.ui.showErrorDialog
import observer.FragmentViewObserver
import observers.ProgressBinder
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec

/**
 * Passcode entry screen: the user enters a passcode or unlocks a biometric-stored one, and can
 * start the forgot-passcode flow.
 */
class PassCodeFragment : Fragment() {

  companion object {
    /**
     * Entered length used until passcodeLength emits its first value, so the keypad starts with no
     * digits shown.
     */
    private const val PASS_CODE_ZERO = 0
  }

  internal val activityViewModel by activityViewModels<CreditCardViewModel>()

  /**
   * The factory reads token and user from the activity model only when this model is first
   * created.
   */
  internal val passCodeViewModel by viewModels<PasscodeEnterViewModel> {
    WalletViewModelFactory(requireContext().createRepository(), activityViewModel.getToken(), activityViewModel.getUser())
  }

  /**
   * Null when the argument is missing or names no AuthorizationScene constant.
   */
  internal var destination: AuthorizationScene? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    val route = arguments?.getString("passcode.destination")
    // The argument is compared with each constant's name ignoring case, so any casing of a name
    // matches.
    destination = AuthorizationScene.values().firstOrNull { it.name.equals(route, ignoreCase = true) }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    val rootView = inflater.inflate(R.layout.fragment_pass_code, container, false)
    val cardDetailView = rootView.findViewById<View>(R.id.pass_code_page)
    val toolbar = rootView.findViewById<SimpleToolBar>(R.id.pass_code_toolbar)
    val keypadView = rootView.findViewById<ComposeView>(R.id.passcode_compose)
    val progressBar = rootView.findViewById<ProgressBar>(R.id.pass_code_progressbar)
    val progressBarLayer = rootView.findViewById<View>(R.id.passcode_progressbar_layer)

    // Writes this screen's colour and false into the shared model; the card manage screen writes
    // its own values when its view is created.
    activityViewModel.setPaymentArgs(ContextCompat.getColor(requireContext(), R.color.black_800), false)
    toolbar.setEndIcon(R.drawable.icon_common_close, requireContext().getColor(R.color.black_100)) {
      requireActivity().onBackPressedDispatcher.onBackPressed()
    }

    keypadView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)

    val walletAuthUser = activityViewModel.getUser()
    // Used here only to read whether a passcode is stored; decryptWithBiometrics builds its own
    // instance.
    val authenticator = BiometricAuthenticator(requireActivity(), walletAuthUser.uuid)

    // busy is set before the keypad and the check at the end of this method read it.
    activityViewModel.setBusy(authenticator.hasStoredPassword())
    keypadView.setContent {
      val passCodeEnterState = passCodeViewModel.uiState.observeAsState().value

      val primaryColor = Color.parseColor(passCodeEnterState?.primaryColor)
      val minorColor = Color.parseColor(passCodeEnterState?.minorColor)
      val text = requireContext().getString(R.string.passcode_enter_title)
      val numberLength = passCodeViewModel.passcodeLength.observeAsState(PASS_CODE_ZERO).value
      val appendNumber = AppendDigitReference(passCodeViewModel)
      val removeLast = RemoveLastFunction(passCodeViewModel)
      val apiError = passCodeViewModel.apiError.observeAsState().value
      // The error slot is only shown while there is an error
      val errorContent: (@Composable () -> Unit)? = if (apiError != null) {
        { PasscodeErrorText(minorColor, apiError) }
      } else {
        null
      }

      // The forget entry is always offered; the biometrics entry follows busy, so it hides once
      // hasStoredPassword has returned false after a failure.
      PassCodeKeypad(
        text,
        primaryColor,
        minorColor,
        numberLength,
        appendNumber,
        removeLast,
        errorContent,
        PasscodeEntryState(
          hasForgetEntry = true,
          onForgetClick = { forgetPasscode() },
          hasBiometricsEntry = activityViewModel.busy.observeAsState(false).value,
          onBiometricsClick = DecryptWithBiometricsAction(this)
        )
      )
    }

    activityViewModel.cardsState.observe(viewLifecycleOwner, FragmentViewObserver(this, cardDetailView, toolbar, progressBar))
    passCodeViewModel.isLoading.observe(viewLifecycleOwner, ProgressBinder(progressBarLayer, 2))
    // The second argument selects which passcode event the observer handles
    passCodeViewModel.messageLiveData.observe(viewLifecycleOwner, PasscodeEntryObserver(this, 0))
    passCodeViewModel.errorType.observe(viewLifecycleOwner, PasscodeEntryObserver(this, 1))
    passCodeViewModel.userUpdate.observe(viewLifecycleOwner, PasscodeEntryObserver(this, 2))
    passCodeViewModel.verifiedGrant.observe(viewLifecycleOwner, PasscodeEntryObserver(this, 3))
    passCodeViewModel.stateLiveData.observe(viewLifecycleOwner, TypedObserver(this))
    // Only a value already true at view creation starts the prompt automatically; later changes to
    // busy (a biometric-stored passcode) do not.
    if (activityViewModel.busy.value == true) {
      decryptWithBiometrics()
    }
    return rootView
  }

  /**
   * A new authenticator is built on each call, so readiness and key validity are checked again on
   * every retry.
   */
  fun decryptWithBiometrics() {
    val authenticator = BiometricAuthenticator(requireActivity(), activityViewModel.getUser().uuid)
    if (authenticator.isReady()) {
      // Shared by the prompt callbacks and the invalid-key path below.
      val onAuthCallback = { result: BiometricResult ->
        when (result) {
          // These four results are handled as final: an error dialog is shown, then busy is
          // recomputed so the biometrics entry hides if no passcode is stored any more.
          BiometricResult.ResetBiometrics, BiometricResult.NeedUserSetting, BiometricResult.Lockout, BiometricResult.Error -> {
            requireActivity().showErrorDialog(
              title = getString(R.string.biometrics_fail_title),
              description = getString(R.string.biometrics_decrypt_fail_desc)
            )
            activityViewModel.setBusy(authenticator.hasStoredPassword())
          }
          // A temporary failure offers a retry, which calls this method again, or a fallback to
          // typing the passcode, which only closes the dialog.
          BiometricResult.CurrentError -> {
            val nonBindDialog = WalletBackDialog().apply {
              titleText = this@PassCodeFragment.getString(R.string.biometrics_fail_title)
              setDescription(this@PassCodeFragment.getString(R.string.biometrics_decrypt_temp_fail_desc))
              setPositiveButton(this@PassCodeFragment.getString(R.string.biometrics_decrypt_again)) { dismiss(); decryptWithBiometrics() }
              setNegativeButton(this@PassCodeFragment.getString(R.string.biometrics_enter_passcode)) { dismiss() }
            }
            nonBindDialog.show(requireActivity().supportFragmentManager, "wallet.biometrics")
          }
          else -> {}
        }
      }
      // The decrypted string is passed to getGrant of the passcode view model.
      val onSucceed = { grant: String -> passCodeViewModel.getGrant(grant) }

      // The stored passcode is decrypted with the biometric-bound key; an invalid key clears the stored data
      if (authenticator.cipherProvider.checkKeyValidity() == KeyValidity.Valid) {
        val encryptedPasscode = authenticator.biometricHelper.loadBytes("bio.k1")
        val iv = authenticator.biometricHelper.loadBytes("bio.k2")
        // If either stored value is missing, nothing further happens: no prompt, no dialog, and
        // busy is left unchanged.
        if (iv != null && encryptedPasscode != null) {
          // The cipher is initialised with the stored IV before the prompt, because authenticate
          // receives it along with the callback that decrypts the stored ciphertext.
          val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
          cipher.init(Cipher.DECRYPT_MODE, authenticator.cipherProvider.getOrCreateSecretKey(), IvParameterSpec(iv))
          authenticator.biometricHelper.authenticate(
            this,
            cipher,
            MapResultLambda(onAuthCallback),
            BiometricResetOnError(authenticator, onAuthCallback),
            CipherDecryptCallback(encryptedPasscode, onSucceed)
          )
        }
      } else {
        // Stored data is cleared first, then the ResetBiometrics path shows the error and
        // recomputes busy.
        authenticator.biometricHelper.clear()
        onAuthCallback(BiometricResult.ResetBiometrics)
      }
    } else {
      requireActivity().showErrorDialog(
        title = getString(R.string.biometrics_fail_title),
        description = getString(R.string.biometrics_decrypt_fail_desc)
      )
      // The authenticator is reset only when the device lacks support or needs user setup; other
      // unavailable states keep the stored data.
      val availability = authenticator.biometricHelper.getAvailability()
      if (availability == BiometricSetupResult.DeviceNotSupported || availability == BiometricSetupResult.NeedUserSetting) {
        authenticator.reset()
      }
      activityViewModel.setBusy(authenticator.hasStoredPassword())
    }
  }

  private fun forgetPasscode() {
    val dialog = WalletBackDialog().apply {
      titleText = this@PassCodeFragment.getString(R.string.passcode_enter_forget_1)
      setDescription(this@PassCodeFragment.getString(R.string.passcode_enter_forget_des))
      // Confirming starts the forgot-passcode flow (the SMS verification dialog); cancelling only
      // closes the dialog.
      setPositiveButton(this@PassCodeFragment.getString(R.string.dialog_confirm)) { dismiss(); ShowVerifyDialogAction(this@PassCodeFragment)() }
      setNegativeButton(this@PassCodeFragment.getString(R.string.action_cancel)) { dismiss() }
    }
    dialog.show(requireActivity().supportFragmentManager, "wallet.passcode.forget")
  }

  /**
   * Defaults are evaluated at call time: the message is the generic system error text read with
   * getString, so the fragment must be attached, and dismiss does nothing unless given.
   */
  fun showErrorDialogWithDefaults(message: String? = getString(R.string.error_dialog_system_description), dismiss: (FragmentActivity) -> Unit = {}) {
    requireActivity().showErrorDialog(description = message, onClick = dismiss)
  }
}
