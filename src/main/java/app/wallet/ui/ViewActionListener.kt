package app.wallet.ui

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import com.garravio.sdk.wallet.AuthorizationScene
import com.garravio.sdk.wallet.BiometricSetupResult
import com.garravio.sdk.wallet.NavigationMode
import com.garravio.sdk.wallet.PassCodeFragment
import com.garravio.sdk.wallet.SettingsFragment
import databinding.MemberZonePhotoEditPopupBinding
import dialogs.createDialog
import extensions.layoutInflater
import brivanor.BrivaNorPhotoFragment
import brivanor.PhotoDialogAction
import res.ColorRes
import res.DrawableRes
import utils.dpToPx

// kind 0: biometrics toggle in the settings screen; kind 1: member zone photo edit popup.
class ViewActionListener private constructor(
    private val kind: Int,
    private val target: Any,
    private val payload: Any,
) : View.OnClickListener {
    /**
     * Each constructor fixes `kind` to match its argument types, so the casts in onClick always
     * see the expected types.
     */
    constructor(target: SettingsFragment, payload: View) : this(0, target, payload)
    constructor(target: BrivaNorPhotoFragment, payload: String) : this(1, target, payload)

    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val f = target as SettingsFragment
                val view = payload as View
                val biometricsManager = f.createBiometricsManager()
                // With a stored password the click turns biometrics off. Otherwise it tries to set
                // them up, based on the device's availability.
                if (biometricsManager.hasStoredPassword()) {
                    biometricsManager.reset()
                } else {
                    val biometricSetupResult = biometricsManager.biometricHelper.getAvailability()
                    val hideView = HideViewAction(view)
                    when (biometricSetupResult) {
                        BiometricSetupResult.Success -> {
                            val bundle = Bundle().apply {
                                putString(
                                    "passcode.destination",
                                    AuthorizationScene.BioMetrics.name
                                )
                            }
                            f.requireActivity().navigateTo(PassCodeFragment(), bundle, NavigationMode.AddStack)
                        }

                        BiometricSetupResult.TemporaryError -> f.requireActivity().showErrorDialog(
                            message = f.getString(StringResources.biometrics_encrypt_fail)
                        )

                        BiometricSetupResult.NeedUserSetting -> f.requireActivity().showErrorDialog(
                            title = f.getString(StringResources.biometrics_user_setting_dialog_title),
                            message = f.getString(StringResources.biometrics_user_setting_dialog_desc),
                            action = BiometricSettingsLauncher(f)
                        )

                        // The device has no biometrics, so the setting row is hidden. Results not
                        // listed here do nothing.
                        BiometricSetupResult.DeviceNotSupported -> hideView.invoke()

                        else -> Unit
                    }
                }
                // This is read after the branch, so the toggle shows the state as it stands after
                // reset or setup.
                f.getSettingsViewModel().updateBiometricState(biometricsManager.hasStoredPassword())
            }

            else -> {
                val f = target as BrivaNorPhotoFragment
                // An empty string means no photo. Delete is then greyed out and has no click
                // listener.
                val hasImage = (payload as String).isNotEmpty()
                val bindingLayout = MemberZonePhotoEditPopupBinding.inflate(f.context.layoutInflater)
                val dialog = createDialog(f.context, bindingLayout.root).apply {
                    setCancelable(true)
                    window?.setBackgroundDrawableResource(DrawableRes.bg_round_dialog)
                    show()
                }

                // The dialog is a fixed 280dp wide with its height wrapping the content. The size
                // is applied after show().
                val width = dpToPx(280f, f.context.resources.displayMetrics)
                dialog.window?.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)

                with(bindingLayout) {
                    if (hasImage) {
                        delete.setTextColor(delete.context.getColor(ColorRes.cms_color_regularRed))
                        // Action code 0 is passed only for delete, 1 for camera and 2 for gallery.
                        delete.setOnClickListener(PhotoDialogAction(dialog, f, 0))
                    } else {
                        delete.setTextColor(delete.context.getColor(ColorRes.cms_color_black_20))
                        delete.setOnClickListener(null)
                    }

                    camera.setOnClickListener(PhotoDialogAction(dialog, f, 1))
                    gallery.setOnClickListener(PhotoDialogAction(dialog, f, 2))
                }
            }
        }
    }
}
