/*
 * Settings screen with a back toolbar, a passcode-change entry and a biometrics switch.
 * onCreateView only inflates the layout, and onViewCreated then does the wiring. It sets the
 * toolbar and passes payment args to the activity-scoped CreditCardViewModel. It seeds the view
 * model's busy value from whether the biometric authenticator has a stored password, and binds
 * busy to the switch. The biometrics row is shown and clickable only when the device is not
 * reported as DeviceNotSupported.
 */
package com.garravio.sdk.wallet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.wallet.ui.ActivityResultHandler
import app.wallet.ui.BiometricAuthenticator
import app.wallet.ui.ColorIds
import app.wallet.ui.CreditCardViewModel
import app.wallet.ui.DrawableIds
import app.wallet.ui.IdRes
import app.wallet.ui.LayoutIds
import app.wallet.ui.StringResources
import app.wallet.ui.TypedObserver
import app.wallet.ui.ViewActionListener
import com.garravio.sdk.wallet.view.SimpleToolBar
import listener.ClickListener

class SettingsFragment : Fragment() {
    val settingsViewModel: CreditCardViewModel by activityViewModels()
    /**
     * registerForActivityResult must be called before the fragment is created, which a property
     * initializer satisfies. Results go to ActivityResultHandler.INSTANCE.
     */
    internal val activityLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ActivityResultHandler.INSTANCE)

    fun createBiometricsManager(): BiometricAuthenticator {
        // Needs an attached activity and a user from the view model. A new authenticator is built
        // on every call.
        return BiometricAuthenticator(requireActivity(), settingsViewModel.getUser().uuid)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val simpleToolBar = view.findViewById<SimpleToolBar>(IdRes.settings_toolbar)
        val contextColor = ContextCompat.getColor(requireContext(), ColorIds.black_100)
        settingsViewModel.setPaymentArgs(contextColor, true)
        simpleToolBar.setStartIcon(DrawableIds.icon_common_back, requireContext().getColor(ColorIds.black_900)) {
            // Going through the activity's back dispatcher lets any registered back callbacks run,
            // just as for a system back press.
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }
        simpleToolBar.setTitle(requireContext().getString(StringResources.settings_title))
        simpleToolBar.setTitleColor(ContextCompat.getColor(requireContext(), ColorIds.black_900))
        view.findViewById<TextView>(IdRes.modify_passcode_entry).setOnClickListener(ClickListener(this))
        val biometricsEntry = view.findViewById<View>(IdRes.biometrics_entry)
        val biometricsSwitch = view.findViewById<SwitchCompat>(IdRes.biometrics_entry_switch)
        val biometricsHelper = this.createBiometricsManager()
        // busy starts as hasStoredPassword. The observer is tied to viewLifecycleOwner, so it
        // stops when the view is destroyed.
        settingsViewModel.setBusy(biometricsHelper.hasStoredPassword())
        settingsViewModel.busy.observe(viewLifecycleOwner, TypedObserver(biometricsSwitch))
        // Any availability other than DeviceNotSupported shows the row and gives the switch a
        // listener that receives the fragment and the row. Otherwise the row is hidden and the
        // switch gets no listener.
        if (biometricsHelper.biometricHelper.getAvailability() != BiometricSetupResult.DeviceNotSupported) {
            biometricsEntry.visibility = View.VISIBLE
            biometricsSwitch.setOnClickListener(ViewActionListener(this, biometricsEntry))
        } else {
            biometricsEntry.visibility = View.GONE
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(LayoutIds.fragment_settings, container, false)
    }
}
