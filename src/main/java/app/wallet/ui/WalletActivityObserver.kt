/*
 * Acts on each value emitted to WalletActivity, branching on observerId. The sources are initial
 * wallet data, wallet results, login token status, result codes, screen brightness and the status
 * bar theme. For initial data, the user status and the configured exit page are turned into a
 * fragment or a dialog, the activity navigates, and the content background is tinted. Each branch
 * casts the value to its own type and returns on null, so an id wired to a source of another type
 * fails with a cast error.
 */
package app.wallet.ui

import android.graphics.Color
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.garravio.sdk.wallet.AuthorizationScene
import com.garravio.sdk.wallet.ConfirmToPayFragment
import com.garravio.sdk.wallet.ExitPage
import com.garravio.sdk.wallet.LoginTokenStatus
import com.garravio.sdk.wallet.ManageFragment
import com.garravio.sdk.wallet.NavigationMode
import com.garravio.sdk.wallet.PassCodeFragment
import com.garravio.sdk.wallet.PasscodeSetupFragment
import com.garravio.sdk.wallet.RestrictedFragment
import com.garravio.sdk.wallet.SettingsFragment
import com.garravio.sdk.wallet.VerifySmsDialog
import com.garravio.sdk.wallet.VerifySmsDialogFragment
import com.garravio.sdk.wallet.WalletActivity
import com.garravio.sdk.wallet.WalletResult
import com.garravio.sdk.wallet.WalletResultCode
import com.garravio.sdk.wallet.WalletStatus
import com.garravio.sdk.wallet.WelcomeFragment

/**
 * Observer for the live data watched by [WalletActivity]; [observerId] selects which source it handles.
 */
internal class WalletActivityObserver(
    private val activity: WalletActivity,
    private val observerId: Int,
) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (observerId) {
            0 -> {
                val data = value as WalletInitialData? ?: return
                val status = data.userStatus ?: return
                // A primary colour string such as "#336699" is parsed by Color.parseColor, which
                // throws on a malformed string; without a theme, colour or primaryColor, the
                // black_800 resource is used.
                val colorInt = data.theme?.color?.primaryColor?.let { colorStr ->
                    Color.parseColor(colorStr)
                } ?: ContextCompat.getColor(activity, ColorResources.black_800)

                // These locals collect what the status switch decides. consumed marks branches
                // that already acted or have nothing to show, so the shared navigation below is
                // skipped.
                var fragment: Fragment? = null
                var mode = NavigationMode.PopStackAndAdd
                var extras: Bundle? = null
                var consumed = false

                when (status) {
                    WalletStatus.VerificationRequired -> {
                        // With shouldWelcome set, both VerificationRequired and ActivationRequired
                        // start on WelcomeFragment; otherwise verification opens a dialog and
                        // activation opens PasscodeSetupFragment.
                        if (activity.walletViewModel.config.shouldWelcome) {
                            fragment = WelcomeFragment()
                        } else {
                            consumed = true
                            VerifySmsDialog().apply {
                                // The dialog is shown under the tag wallet.verify, the same tag
                                // that branch 1 uses for its own dialog.
                                resultListener = DialogTypeHandler(this@WalletActivityObserver.activity)
                                show(this@WalletActivityObserver.activity.supportFragmentManager, "wallet.verify")
                            }
                        }
                    }
                    WalletStatus.ActivationRequired -> {
                        if (activity.walletViewModel.config.shouldWelcome) {
                            fragment = WelcomeFragment()
                        } else {
                            fragment = PasscodeSetupFragment()
                        }
                    }
                    WalletStatus.Active -> {
                        // Both PassCodeFragment cases name their AuthorizationScene in the
                        // passcode.destination argument.
                        fragment = when (activity.walletViewModel.config.page) {
                            ExitPage.Manage -> ManageFragment()
                            ExitPage.Settings -> SettingsFragment()
                            ExitPage.PayOffline -> PassCodeFragment().apply {
                                arguments = Bundle().apply {
                                    putString("passcode.destination", AuthorizationScene.PayOffline.name)
                                }
                            }
                            ExitPage.StoredValue -> {
                                // The id and its type come from the launching intent's extras and
                                // may be null; they travel nested under
                                // passcode.destination.bundle.
                                val id = activity.intent.extras?.getString("storedValueId")
                                val type = activity.intent.extras?.getString("storedValueIdType")
                                val dest = Bundle().apply {
                                    putString("stored.value.stored.value.id", id)
                                    putString("stored.value.stored.value.id.type", type)
                                }
                                PassCodeFragment().apply {
                                    arguments = Bundle().apply {
                                        putString("passcode.destination", AuthorizationScene.StoredValue.name)
                                        putBundle("passcode.destination.bundle", dest)
                                    }
                                }
                            }
                            ExitPage.ConfirmToPay -> ConfirmToPayFragment()
                            // Check gives no fragment, so the branch is consumed without
                            // navigating or setting the background.
                            ExitPage.Check -> null
                        }
                        if (fragment == null) {
                            consumed = true
                        } else {
                            // A fragment without arguments gets an empty Bundle, so every Active
                            // fragment goes through the bundle overload below.
                            extras = fragment.arguments ?: Bundle()
                            mode = NavigationMode.PopStackAndAdd
                        }
                    }
                    WalletStatus.Restricted -> {
                        fragment = RestrictedFragment()
                    }
                    else -> {
                        // Any other status is treated as an illegal user.
                        consumed = true
                        activity.showSystemError(WalletResultCode.IllegalUser)
                    }
                }
                // Each branch that leaves consumed false has assigned a fragment, which the !!
                // below relies on.
                if (!consumed) {
                    // extras is null only for WelcomeFragment, PasscodeSetupFragment and
                    // RestrictedFragment.
                    if (extras == null) {
                        activity.navigateWithStrategy(
                            fragment = fragment!!,
                            strategyTag = mode,
                        )
                    } else {
                        activity.navigateWithStrategy(
                            fragment = fragment!!,
                            bundle = extras,
                            strategyTag = mode,
                        )
                    }
                    // The background colour is applied only after navigation, never on dialog,
                    // error or Check paths.
                    activity.setContentBackground(colorInt)
                }
            }
            1 -> {
                val result = value as WalletResult? ?: return
                // Only LoginVerificationRequired and SystemError act; every other result is
                // ignored.
                when (result) {
                    WalletResult.LoginVerificationRequired -> {
                        VerifySmsDialogFragment().apply {
                            // This uses VerifySmsDialogFragment with a ShowResultLambda callback,
                            // unlike the VerifySmsDialog in branch 0.
                            dialogCallback = ShowResultLambda(this@WalletActivityObserver.activity)
                            show(this@WalletActivityObserver.activity.supportFragmentManager, "wallet.verify")
                        }
                    }
                    WalletResult.SystemError -> {
                        activity.showSystemError(WalletResultCode.SystemError)
                    }
                    else -> {}
                }
            }
            2 -> {
                val status = value as LoginTokenStatus? ?: return
                // The token status is turned into a result code through fromName, using its enum
                // name.
                activity.showSystemError(WalletResultCode.fromName(status.name))
            }
            3 -> {
                val code = value as WalletResultCode? ?: return
                activity.setResultAndFinish(code)
            }
            4 -> {
                val brightness = value as Float? ?: return
                // Without a window nothing changes. screenBrightness takes 0 to 1, or a negative
                // value to fall back to the user's setting, and the edited attributes must be
                // assigned back to the window to take effect.
                val attrs = activity.window?.attributes ?: return
                attrs.screenBrightness = brightness
                activity.window.attributes = attrs
            }
            else -> {
                // Any id other than 0 to 4 lands here. isLight set to true gives dark status bar
                // icons, for use on a light colour.
                val theme = value as WalletStatusBarTheme? ?: return
                activity.window.statusBarColor = theme.colorInt
                WindowCompat.getInsetsController(activity.window, activity.window.decorView)
                    .apply {
                        isAppearanceLightStatusBars = theme.isLight
                    }
            }
        }
    }
}
