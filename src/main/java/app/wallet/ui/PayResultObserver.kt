/*
 * Reacts to payment-flow LiveData for a ConfirmToPayFragment, with kind choosing how each value is
 * read: 0 expects a RedirectResult, 1 a PaymentError, 2 a payment URL string, and any other kind a
 * Boolean. Every kind ignores a null value. Redirect results finish the host activity with a
 * result code on the app platform and otherwise show a success or failure dialog. Payment errors
 * map to dialogs. The URL and Boolean cases open the web payment or passcode screen.
 */
package app.wallet.ui

import android.os.Bundle
import android.widget.Toast
import androidx.core.net.toUri
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import com.garravio.sdk.wallet.AuthorizationScene
import com.garravio.sdk.wallet.ClientPlatform
import com.garravio.sdk.wallet.PayFailDialogFragment
import com.garravio.sdk.wallet.ConfirmToPayFragment
import com.garravio.sdk.wallet.NavigationMode
import com.garravio.sdk.wallet.PassCodeFragment
import com.garravio.sdk.wallet.PaySuccessDialogFragment
import com.garravio.sdk.wallet.PaymentError
import com.garravio.sdk.wallet.WalletResultCode
import com.garravio.sdk.wallet.WebPaymentFragment

internal class PayResultObserver(
  private val host: ConfirmToPayFragment,
  private val kind: Int
) : Observer<Any?> {
  override fun onChanged(result: Any?) {
    when (kind) {
      0 -> {
        val redirectResult = result as RedirectResult?
        if (redirectResult != null) {
          // Reads the device query parameter from the host's payment URL; a null URL or a missing
          // parameter yields null, which matches no platform.
          val device = host.paymentUrl?.toUri()?.getQueryParameter("device")
          // Platform names match case-insensitively, so a device value of app selects App;
          // anything unmatched falls back to Unspecified.
          val platform = ClientPlatform.values().firstOrNull { it.name.equals(device, ignoreCase = true) }
            ?: ClientPlatform.Unspecified

          // On the app platform no dialog is shown. The activity finishes with the result code
          // matching the redirect subtype, passing the redirect URL, or an empty string when it is
          // null.
          if (platform == ClientPlatform.App) {
            if (redirectResult is RedirectResult.Success) {
              Toast.makeText(
                host.requireContext(),
                host.getString(StringResources.pay_success),
                Toast.LENGTH_SHORT
              ).show()
              host.requireActivity().setResultAndFinish(
                WalletResultCode.PayResultSuccess,
                redirectResult.redirectUrl ?: ""
              )
            } else if (redirectResult is RedirectResult.Timeout) {
              host.requireActivity().setResultAndFinish(
                WalletResultCode.PayResultTimeout,
                redirectResult.redirectUrl ?: ""
              )
            } else if (redirectResult is RedirectResult.Error) {
              host.requireActivity().setResultAndFinish(
                WalletResultCode.PayResultError,
                redirectResult.redirectUrl ?: ""
              )
            } else if (redirectResult is RedirectResult.Fail) {
              host.requireActivity().setResultAndFinish(
                WalletResultCode.PayResultFail,
                redirectResult.redirectUrl ?: ""
              )
            }
            // Returns even when the result is none of the four subtypes, so such a result has no
            // effect on the app platform.
            return
          }

          // Only Success gets its own dialog; Timeout, Error and Fail all fall to the failure
          // dialog below. The mobile-web flag and the result go to PayResultCallback, which is
          // wrapped in CallbackWrapper and set as the success dialog's dismiss listener or the
          // failure dialog's confirm listener.
          val isMobileWeb = platform == ClientPlatform.MobileWeb
          val dialogCallback = PayResultCallback(host, isMobileWeb, redirectResult)
          val dialogFragment: DialogFragment
          val dialogActivity: FragmentActivity
          val tag: String

          if (redirectResult is RedirectResult.Success) {
            dialogFragment = PaySuccessDialogFragment()
            dialogFragment.setPaymentInfo(redirectResult)
            dialogFragment.setDismissListener(CallbackWrapper(dialogCallback))
            dialogActivity = host.requireActivity()
            tag = "pay.success"
          } else {
            dialogFragment = PayFailDialogFragment()
            dialogFragment.setOnConfirmListener(CallbackWrapper(dialogCallback))
            dialogActivity = host.requireActivity()
            tag = "pay.fail"
          }
          // The pay.success and pay.fail tags identify the dialog in the activity's fragment
          // manager.
          dialogFragment.show(dialogActivity.supportFragmentManager, tag)
        }
      }

      1 -> {
        val paymentError = result as PaymentError?
        if (paymentError != null) {
          // Each listed error maps to a dialog, and only PendingStatusFail uses
          // PayFailDialogFragment, under the pay.fail tag. Cases without onClick rely on
          // showErrorDialog's default for it, and any error not listed here shows nothing.
          when (paymentError) {
            PaymentError.PendingStatusSuccess -> {
              host.requireActivity().showErrorDialog(
                description = host.getString(StringResources.pending_status_success_desc),
                positiveButtonText = host.getString(StringResources.dialog_close),
                onClick = ShowPayResultErrorAction
              )
            }

            PaymentError.PendingStatusFail -> {
              val fragment = PayFailDialogFragment()
              fragment.setOnConfirmListener(ShowPayErrorFromFragmentAction(host))
              fragment.show(
                host.requireActivity().supportFragmentManager,
                "pay.fail"
              )
            }

            PaymentError.PendingStatusTimeout -> {
              host.requireActivity().showErrorDialog(
                description = host.getString(StringResources.pending_status_timeout_desc),
                positiveButtonText = host.getString(StringResources.dialog_close),
                onClick = PayResultErrorAction
              )
            }

            PaymentError.Timeout -> {
              // The only case that passes a title.
              host.requireActivity().showErrorDialog(
                title = host.getString(StringResources.pay_timeout_dialog_title),
                description = host.getString(StringResources.pay_timeout_dialog_desc),
                onClick = ShowPayTimeoutDialog
              )
            }

            PaymentError.MethodNotFound -> {
              host.requireActivity().showErrorDialog(
                description = host.getString(StringResources.dialog_desc_method_not_found)
              )
            }

            PaymentError.SystemError -> {
              host.requireActivity().showErrorDialog(
                description = host.getString(StringResources.error_dialog_system_description)
              )
            }

            // Uses the same text as SystemError but adds SystemErrorHandler as the click action.
            PaymentError.SystemFatalError -> {
              host.requireActivity().showErrorDialog(
                description = host.getString(StringResources.error_dialog_system_description),
                onClick = SystemErrorHandler
              )
            }

            PaymentError.TransactionExist -> {
              host.requireActivity().showErrorDialog(
                description = host.getString(StringResources.dialog_desc_transaction_exist),
                onClick = PayResultErrorAction
              )
            }

            PaymentError.InvalidNumberOfInstallments -> {
              host.requireActivity().showErrorDialog(
                description = host.getString(StringResources.dialog_desc_invalid_instalment)
              )
            }

            PaymentError.NumberOfInstallmentsNotSupport -> {
              host.requireActivity().showErrorDialog(
                description = host.getString(StringResources.dialog_desc_incorrect_instalment)
              )
            }

            PaymentError.GrantIncorrect -> {
              host.requireActivity().showErrorDialog(
                description = host.getString(StringResources.dialog_desc_grant_incorrect),
                onClick = ResetOnResultLambda(host)
              )
            }

            else -> {}
          }
        }
      }

      2 -> {
        val paymentUrl = result as String?
        if (paymentUrl != null) {
          // Passes the URL as param3 and the confirm-to-pay title as param2 to WebPaymentFragment,
          // opened with NavigationMode.AddStack.
          val activity = host.requireActivity()
          val webPaymentFragment = WebPaymentFragment()
          val args = Bundle()
          args.putString("param3", paymentUrl)
          args.putString("param2", host.getString(StringResources.confirm_to_pay_title))
          activity.navigateWithStrategy(webPaymentFragment, args, NavigationMode.AddStack)
          val confirmToPayViewModel = host.confirmToPayViewModel
          // After navigating, clears the view model's errorCode and timedOut values to null.
          confirmToPayViewModel.errorCode.value = null
          confirmToPayViewModel.timedOut.value = null
        }
      }

      else -> {
        // A null or false value does nothing; only true opens the passcode screen.
        if (result as Boolean? == true) {
          val activity = host.requireActivity()
          val passCodeFragment = PassCodeFragment()
          val args = Bundle()
          // The destination is passed as the enum constant's name, ConfirmToPay, under
          // passcode.destination.
          args.putString("passcode.destination", AuthorizationScene.ConfirmToPay.name)
          activity.navigateWithStrategy(passCodeFragment, args, NavigationMode.AddStack)
          val confirmToPayViewModel = host.confirmToPayViewModel
          confirmToPayViewModel.errorCode.value = null
          confirmToPayViewModel.timedOut.value = null
        }
      }
    }
  }
}
