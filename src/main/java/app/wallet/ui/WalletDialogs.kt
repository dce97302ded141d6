/*
 * Extension helpers for a FragmentActivity in the wallet flow. They build passcode-rule messages,
 * swap fragments in IdRes.content_fragment, return a result and finish, and show error dialogs.
 * showVerifyError and showPasscodeError map an error type to a title and description and then call
 * showErrorDialog. The dialog's dismiss callback runs the type's own handler or action.
 */
package app.wallet.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.garravio.sdk.wallet.DialogType
import com.garravio.sdk.wallet.ErrorDialogFragment
import com.garravio.sdk.wallet.NavigationMode
import com.garravio.sdk.wallet.PasscodeValidateSettings
import com.garravio.sdk.wallet.WalletError
import com.garravio.sdk.wallet.WalletResultCode

/**
 * Returns one line per disallowed passcode rule, or null when settings are null or all three rules
 * are allowed. For example, with repeats and consecutive digits both disallowed, the result is the
 * repeat message, the separator, a newline, the consecutive message and then the suffix.
 */
fun FragmentActivity.buildErrorMessage(validateSettings: PasscodeValidateSettings?): String? {
    val messages = mutableListOf<String>()
    validateSettings?.let { settings ->
        if (!settings.allowDuplicatedNumbers) {
            messages += getString(StringResources.error_dialog_no_repeat_number)
        }
        if (!settings.allowConsecutiveNumbers) {
            messages += getString(StringResources.error_dialog_no_consecutive_number)
        }
        if (!settings.allowSameWithCellPhone) {
            messages += getString(StringResources.error_dialog_no_phone_number)
        }
    }

    return if (messages.isNotEmpty()) {
        messages.joinToString(
            separator = getString(StringResources.error_message_separator) + "\n",
            postfix = getString(StringResources.error_message_suffix),

            )
    } else null
}

fun FragmentActivity.navigateWithStrategy(
    fragment: Fragment,
    bundle: Bundle = Bundle(),
    strategyTag: NavigationMode,
    tag: String? = null,
) {
    val animation = FragmentAnimation()
    val fragmentManager: FragmentManager = supportFragmentManager
    val transaction = fragmentManager.beginTransaction()
    // Custom animations are set only when at least one of the four ids differs from -1.
    if (animation.enterAnimationResId != -1 || animation.exitAnimationResId != -1
        || animation.popEnterResId != -1 || animation.popExitResId != -1
    ) {
        transaction.setCustomAnimations(
            animation.enterAnimationResId,
            animation.exitAnimationResId,
            animation.popEnterResId,
            animation.popExitResId
        )
    }
    fragment.arguments = bundle
    when (strategyTag) {
        NavigationMode.PopStackAndAdd -> {
            // The pop is queued ahead of the commit below, so it runs first. The new entry and the
            // fragment tag both use the class name.
            fragmentManager.popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            transaction.addToBackStack(fragment::class.java.name)
            transaction.replace(IdRes.content_fragment, fragment, fragment::class.java.name)
        }

        NavigationMode.AddStack -> {
            transaction.addToBackStack(fragment::class.java.name)
            transaction.replace(IdRes.content_fragment, fragment, fragment::class.java.name)
        }

        // Replace adds no back stack entry, so back does not return to the replaced fragment.
        NavigationMode.Replace ->
            transaction.replace(IdRes.content_fragment, fragment, fragment::class.java.name)

        NavigationMode.PopStack -> {
            // Pops synchronously and adds nothing, so the commit below has no operations.
            fragmentManager.popBackStackImmediate(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }

        else -> {}
    }
    // Commits even when the activity state was already saved, where a plain commit would throw.
    transaction.commitAllowingStateLoss()
}

fun FragmentActivity.setResultAndFinish(
    code: WalletResultCode = WalletResultCode.Success,
    url: String = "",
    errorMessage: String = "",

    ) {
    // The result is always RESULT_OK. Success or failure travels in the extras: the code as its
    // enum name, and empty strings when no url or message is given.
    setResult(
        Activity.RESULT_OK, Intent().apply {
            putExtra("walletResultCode", code.name)
            putExtra("walletRedirectUrl", url)
            putExtra("walletErrorMessage", errorMessage)
        }
    )
    finish()
}

fun FragmentActivity.showVerifyError(type: DialogType) {
    // Only Restricted gets a title; any type not listed falls back to the system error
    // description.
    val (title, desc) = when (type) {
        DialogType.Restricted -> Pair(
            getString(StringResources.error_dialog_verify_restricted_title),
            getString(StringResources.error_dialog_verify_restricted_desc)
        )
        DialogType.UserStatusIncorrect -> Pair(null, getString(StringResources.user_status_incorrect_desc))
        DialogType.UserVerifyFail -> Pair(null, getString(StringResources.dialog_duplicated_verify_fail))
        DialogType.TempRestricted -> Pair(null, getString(StringResources.dialog_temp_restricted_desc))
        else -> Pair(null, getString(StringResources.error_dialog_system_description))
    }
    showErrorDialog(title, desc) {
        type.handler(this)
    }
}

fun FragmentActivity.showPasscodeError(
    type: WalletError,
    validateSettings: PasscodeValidateSettings?
) {
    // Any WalletError not listed throws NoWhenBranchMatchedException before a dialog is shown.
    val (title, desc) = when (type) {
        WalletError.PasscodeConfirmedIncorrect -> Pair(
            null,
            getString(
                StringResources.error_dialog_passcode_incorrect_description
            )
        )
        WalletError.UncaughtError ->
            Pair(null, getString(StringResources.error_dialog_system_description))

        // The description here is null when no rule is disallowed.
        WalletError.PasscodeInvalid ->
            Pair(
                getString(
                    StringResources.error_dialog_passcode_invalid_title
                ),
                buildErrorMessage(validateSettings)
            )

        WalletError.UserStatusIncorrect -> Pair(null, getString(StringResources.user_status_incorrect_desc))

        else -> throw NoWhenBranchMatchedException()
    }
    showErrorDialog(title, desc) {
        type.action(this)
    }
}

fun FragmentActivity.showErrorDialog(
    title: String? = null,
    description: String? = null,
    positiveButtonText: String? = null,
    onClick: (FragmentActivity) -> Unit = { },
) {
    // A new dialog fragment is built on each call and shown under the tag "wallet.error". Null
    // arguments leave the title, description or button text null, and onClick is wrapped in
    // ActivityCallback as the dismiss callback.
    with(ErrorDialogFragment()) {
        this.title = title
        this.description = description
        this.positiveButtonText = positiveButtonText
        onDismiss = ActivityCallback(onClick)
        show(supportFragmentManager, "wallet.error")
    }
}

/**
 * [setResultAndFinish] with the activity as its first argument; a null url or message is none.
 * defaultsMask is the mask of the arguments left to their defaults, which the given nulls stand
 * for already.
 */
fun setResultAndFinish(
    activity: FragmentActivity,
    result: WalletResultCode,
    url: String? = null,
    errorMessage: String? = null,
    defaultsMask: Int = 0,
) = activity.setResultAndFinish(result, url ?: "", errorMessage ?: "")
