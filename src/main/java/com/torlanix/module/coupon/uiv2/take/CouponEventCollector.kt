/*
 * Turns the view model's current submit result into a dialog. Failure and Retry show a message
 * dialog that closes the activity. Success offers either leaving for the home screen or just
 * closing. NeedsDoubleCheck asks for confirmation before submitting. It runs from the activity's
 * LaunchedEffect, which is keyed on the submit state, so resetting to None changes the key and
 * lets a later result of the same value show again.
 */
package com.torlanix.module.coupon.uiv2.take

import android.content.Intent
import androidx.appcompat.app.AlertDialog
import com.torlanix.module.coupon.R
import dialog.DialogFactory
import coupon.storechoose.SubmitResult

// Shows the dialog for the current submit state, then resets the state.
internal fun CouponEventCollector(
    activity: CouponStoreChooseActivity
) {
    // The value is read once, so every branch and the final reset act on the same result.
    val result = activity.viewModel.submitState.value
    when (result) {
        is SubmitResult.Failure -> {
            DialogFactory.showMessageDialog(activity, result.message) { _, _ ->
                activity.finish()
            }
        }
        is SubmitResult.Success -> {
            AlertDialog.Builder(activity)
                .setCancelable(false).apply {
                    setMessage(result.message)
                    setPositiveButton(activity.getString(R.string.coupon_store_selector_success_dialog_use)) { dialog, _ ->
                        dialog?.dismiss()
                        // ACTION_MAIN with CATEGORY_HOME sends the user to the launcher, and
                        // NEW_TASK lets it start as its own task.
                        val intent = Intent(Intent.ACTION_MAIN)
                        intent.addCategory(Intent.CATEGORY_HOME)
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

                        activity.startActivity(intent)
                        activity.finish()
                    }
                    setNegativeButton(
                        activity.getString(R.string.coupon_store_selector_success_dialog_use_later)
                    ) { dialog, _ ->
                        dialog?.dismiss()
                        activity.finish()
                    }
                }
                .show()
        }
        is SubmitResult.Retry -> {
            DialogFactory.showMessageDialog(activity, result.count) { _, _ ->
                activity.finish()
            }
        }
        is SubmitResult.NeedsDoubleCheck -> {
            // The selected code fills the hint. Only confirming submits the coupon.
            DialogFactory.showConfirmDialog(
                activity,
                null,
                activity.getString(R.string.coupon_store_selector_double_check_hint, result.code),
                activity.getString(R.string.coupon_store_selector_double_check_hint_confirm),
                { _, _ -> activity.viewModel.submitCoupon(result.code) },
                activity.getString(R.string.coupon_store_selector_double_check_hint_cancel),
                null,
                true,
                null
            )
        }
        else -> {
        }
    }
    // The write is skipped when the state is already None, so a run that shows nothing does not
    // touch the state; the reset itself re-runs the effect once with None, which matches no dialog
    // branch.
    if (result != SubmitResult.None) activity.viewModel.mutableSubmitState.value = SubmitResult.None
}
