package dialog

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.torlanix.module.coupon.R

/** The host's plain dialogs. */
object DialogFactory {

    /** A message with one OK button. */
    fun showMessageDialog(context: Context, message: String, onOk: DialogInterface.OnClickListener) {
        AlertDialog.Builder(context).setCancelable(false).setMessage(message)
            .setPositiveButton(context.getString(R.string.dialog_ok), onOk).show()
    }

    /** A question with a confirm and a cancel button; a null listener only closes the dialog. */
    fun showConfirmDialog(
        context: Context,
        title: String?,
        message: String,
        positiveText: String,
        onPositive: DialogInterface.OnClickListener?,
        negativeText: String,
        onNegative: DialogInterface.OnClickListener?,
        cancelable: Boolean,
        onCancel: DialogInterface.OnCancelListener?,
    ) {
        AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(cancelable)
            .setPositiveButton(positiveText, onPositive).setNegativeButton(negativeText, onNegative)
            .setOnCancelListener(onCancel).show()
    }
}
