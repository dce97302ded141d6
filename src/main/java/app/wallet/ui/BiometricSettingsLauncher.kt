/*
 * Picks the intent by API level and launches it through the host fragment's activityLauncher, not
 * through the activity it is invoked with.
 */
package app.wallet.ui

import com.garravio.sdk.wallet.SettingsFragment

/**
 * Opens the system biometric enrollment screen, or the security settings on older devices.
 */
internal class BiometricSettingsLauncher(
    private val host: SettingsFragment
) : (androidx.fragment.app.FragmentActivity) -> Unit {
    override fun invoke(it: androidx.fragment.app.FragmentActivity) {
        val intent = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            android.content.Intent(android.provider.Settings.ACTION_BIOMETRIC_ENROLL).apply {
                // This extra asks the enrollment flow for an authenticator of the strong class, so
                // a weaker biometric is not what is requested.
                putExtra(
                    android.provider.Settings.EXTRA_BIOMETRIC_AUTHENTICATORS_ALLOWED,
                    androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_STRONG
                )
            }
        } else {
            // API < 30 無對應 enroll 意圖，降級成系統安全設定。
            android.content.Intent(android.provider.Settings.ACTION_SECURITY_SETTINGS)
        }
        host.activityLauncher.launch(intent)
    }
}
