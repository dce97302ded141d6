/*
 * Handles the result of a LINE SDK login. It stores the access token on the fragment's view model,
 * then either logs in with that token or starts a bind call in a coroutine. The login path is
 * taken when the member's country profile id, phone number and country code are all known. Either
 * way, it then saves the member's email, phone number and country code through LineLoginManager.
 * Those values are read from preferences that are first migrated from the legacy store if that has
 * not happened yet.
 */
package app.brivanor

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.linecorp.linesdk.LoginListener
import com.linecorp.linesdk.auth.LineLoginResult
import com.torlanix.base.ui.component.LineLoginButton
import com.torlanix.brivanor.v3.BrivaNorFragmentV3
import keys.PreferenceKeyRegistry
import kotlinx.coroutines.launch
import legacy.LegacyPreferences
import login.LineLoginManager
import migration.PreferenceKeyDefinition
import migration.PreferenceMigration
import migration.PreferenceValueType
import preference.PreferenceStorage
import preference.PreferenceType
import util.AppVersionHelper

class LineLoginListener(
    private val fragment: BrivaNorFragmentV3,
    private val loginButton: LineLoginButton,
) : LoginListener {

    override fun onLoginSuccess(result: LineLoginResult) {
        // If the credential, the access token or its string is null, the method returns at once:
        // nothing is stored on the view model and saveLineLoginInfo is not called.
        val accessTokenString = result.lineCredential
            ?.accessToken
            ?.tokenString
            ?: return

        val viewModel = fragment.viewModel
        // The token is set before either branch runs, and nothing in this class clears it
        // afterwards.
        viewModel.lineAccessToken = accessTokenString

        // All three member fields must be non-empty; if any one is empty, for example a phone
        // number of "", the bind branch is taken instead.
        if (viewModel.memberHelper.memberCountryProfileId.isNotEmpty() &&
            viewModel.memberHelper.memberPhoneNumber.isNotEmpty() &&
            viewModel.memberHelper.memberCountryCode.isNotEmpty()
        ) {
            viewModel.loginWithLineToken(accessTokenString)
        } else {
            // Falls back to 0L when datum or the VIP shop member card is null.
            val vipShopMemberCardId =
                viewModel.memberState.data.root.datum?.vipShopMemberCard?.id ?: 0L
            val versionName = AppVersionHelper.getAppVersionName()
            // Launched in viewModelScope, so this method does not wait for it and the save below
            // runs right away; the coroutine is cancelled if the view model is cleared.
            viewModel.viewModelScope.launch {
                CallApiBindLineLambda(true, viewModel, vipShopMemberCardId, versionName).invoke()
            }
        }

        // Runs after both branches, with each value read from preferences, so a missing or empty
        // entry is passed as null.
        val lineLoginInstance = LineLoginManager.getInstance()
        lineLoginInstance.saveLineLoginInfo(
            context = loginButton.context,
            email = readMemberPreference(loginButton.context, "com.login.member.email"),
            phoneNumber = readMemberPreference(loginButton.context, "com.login.member.cellphone"),
            phoneNumberCountryCode = readMemberPreference(loginButton.context, "com.login.member.country.code"),
        )
    }

    override fun onLoginFailure(result: LineLoginResult?) {
    }

    // Reads a member value from the member zone preferences, migrating the legacy
    // preferences first if needed; an empty value is returned as null.
    private fun readMemberPreference(context: Context, key: String): String? {
        val preferences = PreferenceStorage.getPreferences(context, PreferenceType.BrivaNor, false)
        // Migration runs only while isMigrated reports false, so the key list is built only on
        // calls made before the store has been migrated.
        if (!PreferenceMigration.isMigrated(preferences)) {
            val legacyPreferences = LegacyPreferences.getDefault(context)
            val keys = ArrayList<PreferenceKeyDefinition>()
            keys.add(PreferenceKeyDefinition("com.login.member.typedef", PreferenceValueType.String))
            keys.add(PreferenceKeyDefinition("com.login.member.fullname", PreferenceValueType.String))
            keys.add(PreferenceKeyDefinition("com.login.member.gender", PreferenceValueType.Long))
            keys.add(PreferenceKeyDefinition("com.login.member.barcode", PreferenceValueType.String))
            keys.add(PreferenceKeyDefinition("com.login.member.barcodetype", PreferenceValueType.String))
            keys.add(PreferenceKeyDefinition("com.login.member.einvoicecarrier", PreferenceValueType.String))
            keys.add(PreferenceKeyDefinition("com.login.member.first.name", PreferenceValueType.String))
            keys.add(PreferenceKeyDefinition("com.login.member.last.name", PreferenceValueType.String))
            keys.add(PreferenceKeyDefinition("com.login.member.email", PreferenceValueType.String))
            keys.add(PreferenceKeyDefinition("com.login.member.birthday", PreferenceValueType.String))
            keys.add(PreferenceKeyDefinition("com.login.member.cellphone", PreferenceValueType.String))
            keys.add(PreferenceKeyDefinition("com.login.member.country.code", PreferenceValueType.String))
            PreferenceKeyRegistry.addKey("com.login.member.country.profile.id", PreferenceValueType.String, keys)
            PreferenceMigration.migrate(preferences, legacyPreferences, keys)
        }
        val value = preferences.getString(key, "")
        return if (value.isNullOrEmpty()) null else value
    }

}
