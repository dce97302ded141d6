package app.wallet.ui

import android.os.Bundle
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentResultListener
import com.garravio.sdk.wallet.InstalmentType

/**
 * The target's type selects the behavior. A String key forwards the bundle to a (Bundle) callback.
 * A Fragment handles the add-card result with a no-argument callback.
 */
class FragmentResultForwarder
private constructor(
    val target: Any,
    val callback: Any
) :
    FragmentResultListener {

    // Each public constructor pairs one target type with one callback type. The casts in
    // onFragmentResult rely on that pairing.
    constructor(requestCode: String, callback: (Bundle) -> Unit)
            : this(requestCode, callback as Any)

    constructor(target: Fragment, callback: () -> Unit)
            : this(target as Any, callback as Any)

    override fun onFragmentResult(requestKey: String, result: Bundle) {
        when (target) {
            is String -> {
                // Results under any other request key are ignored.
                when (requestKey) {
                    target -> {
                        (callback as (Bundle) -> Unit).invoke(result)
                    }
                }
            }

            is Fragment -> {
                // Only "add.credit.card" is handled for a Fragment target.
                when (requestKey) {
                    "add.credit.card" -> {
                        val fragment = target
                        val onSuccess = callback as () -> Unit

                        val error = result.getString("add.credit.card.error.message")
                        val type = InstalmentType.fromValue(result.getString("param2"))
                        // A null error message means success: a toast is shown, then onSuccess
                        // runs. Otherwise the message is shown in a dialog and onSuccess is not
                        // called.
                        if (error == null) {
                            val successText = fragment.getString(
                                when (type) {
                                    InstalmentType.Add -> R.string.add_credit_card_success
                                    InstalmentType.Instalment -> R.string.open_instalment_success
                                }
                            )
                            Toast.makeText(fragment.requireContext(), successText, Toast.LENGTH_SHORT)
                                .show()

                            onSuccess()
                        } else {
                            fragment.requireActivity().showErrorDialog(description = error)
                        }
                    }
                }
            }
        }
    }
}
