/*
 * Wallet errors, each carrying an action run on a FragmentActivity; two press back, the rest do
 * nothing.
 */
package com.garravio.sdk.wallet

import androidx.fragment.app.FragmentActivity

enum class WalletError(val action: FragmentActivity.() -> Unit = {}) {
  UserStatusIncorrect({ onBackPressedDispatcher.onBackPressed() }),
  PasscodeConfirmedIncorrect,
  PasscodeInvalid,
  UncaughtError({ onBackPressedDispatcher.onBackPressed() });

  companion object
}
