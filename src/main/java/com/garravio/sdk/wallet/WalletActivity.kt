/*
 * Host activity for the wallet: it applies a stored locale and owns an activity-scoped
 * CreditCardViewModel. On a fresh start it launches a login request, while on recreation it
 * restores token and user from saved state or shows a system error. The view model's LiveData
 * outputs go to WalletActivityObserver by integer code and to a ProgressBinder. A back callback,
 * re-added on each start, pops fragments while more than one is stacked and otherwise finishes
 * with a Cancel result.
 */
package com.garravio.sdk.wallet

import android.content.Context
import android.content.res.Configuration
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ProgressBar
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.viewModelScope
import app.wallet.ui.CreditCardViewModel
import app.wallet.ui.IdRes
import app.wallet.ui.LayoutIds
import app.wallet.ui.MultipassLoginRequest
import app.wallet.ui.StringResources
import app.wallet.ui.WalletActivityObserver
import app.wallet.ui.createRepository
import app.wallet.ui.readArgs
import app.wallet.ui.setResultAndFinish
import app.wallet.ui.showErrorDialog
import factories.ArgsViewModelFactory
import kotlinx.coroutines.launch
import observers.ProgressBinder
import storage.WalletPreferences
import java.util.Locale

class WalletActivity : AppCompatActivity() {

    /**
     * The factory runs on first access only, reading the intent args and building a repository;
     * later accesses reuse the stored instance.
     */
    private val viewModel: CreditCardViewModel by viewModels {
        val args = intent.readArgs()
        val repository = createRepository()
        ArgsViewModelFactory(args, repository)
    }

    /**
     * Routes the base configuration through applyOverrideConfiguration here, before resources are
     * used, so the saved locale takes effect.
     */
    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        applyOverrideConfiguration(base?.resources?.configuration)
    }

    override fun applyOverrideConfiguration(config: Configuration?) {
        val savedTag = WalletPreferences(applicationContext).sharedPreferences.getString("garravio.locale", "") ?: ""
        // A null result from fromTag falls back to EN_US.
        val locale = AppLocale.fromTag(savedTag) ?: AppLocale.EN_US
        config?.setLocale(Locale(locale.languageCode, locale.countryCode))
        super.applyOverrideConfiguration(config)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recreation path: both token and user must have been saved by onSaveInstanceState; if
        // either is missing, the error dialog finishes the activity with SystemError.
        if (savedInstanceState != null) {
            val token = savedInstanceState.getString(SAVED_TOKEN)
            val jsonUser = savedInstanceState.getString(SAVED_USER)
            if (token != null && jsonUser != null) {
                walletViewModel.setToken(token)
                // The user is decoded with the same adapter that encoded it in
                // onSaveInstanceState.
                walletViewModel.currentUser = walletViewModel.createUserAdapter().fromJson(jsonUser)
            } else {
                showSystemError(WalletResultCode.SystemError)
            }
        } else {
            // Fresh start: login runs in viewModelScope and skips verification exactly when
            // config.shouldVerify is false.
            val config = walletViewModel.config
            val skipVerify = !config.shouldVerify
            val request = MultipassLoginRequest(walletViewModel, skipVerify)
            walletViewModel.viewModelScope.launch { request.run() }
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        setContentView(LayoutIds.activity_wallet)
        val progress: ProgressBar = findViewById(IdRes.progressbar)
        // Observers use the activity as lifecycle owner, so they receive values only while it is
        // at least started.
        walletViewModel.combined.observe(this, WalletActivityObserver(this, 0))
        walletViewModel.errorState.observe(this, WalletActivityObserver(this, 1))
        walletViewModel.loaded.observe(this, WalletActivityObserver(this, 2))
        walletViewModel.screenState.observe(this, WalletActivityObserver(this, 3))
        walletViewModel.progress.observe(this, ProgressBinder(progress, 2))
        walletViewModel.zoom.observe(this, WalletActivityObserver(this, 4))
        walletViewModel.paymentArgs.observe(this, WalletActivityObserver(this, 5))
    }

    private var backCallback: OnBackPressedCallback? = null

    override fun onStart() {
        super.onStart()
        backCallback?.remove() // each start replaces the callback of the one before
        backCallback = onBackPressedDispatcher.addCallback {
            // With more than one entry, the callback disables itself and re-dispatches so default
            // handling pops a fragment, then re-enables; at two entries a back press leaves one,
            // and the next finishes with Cancel.
            if (supportFragmentManager.backStackEntryCount > 1) {
                isEnabled = false
                onBackPressedDispatcher.onBackPressed()
                isEnabled = true
            } else {
                setResultAndFinish(WalletResultCode.Cancel)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Token and user are stored as strings so onCreate can restore them without running the
        // login request again.
        outState.putString(SAVED_TOKEN, walletViewModel.getToken())
        val jsonUser = walletViewModel.createUserAdapter().toJson(walletViewModel.getUser())
        outState.putString(SAVED_USER, jsonUser)
        super.onSaveInstanceState(outState)
    }

    /**
     * Accessor for the lazily created view model; onCreate reads it before the layout is set.
     */
    internal val walletViewModel: CreditCardViewModel get() = viewModel

    fun setContentBackground(color: Int) {
        findViewById<View>(IdRes.content_fragment).background = ColorDrawable(color)
    }

    /**
     * The dialog's action finishes the activity with the given result code.
     */
    fun showSystemError(resultCode: WalletResultCode) {
        showErrorDialog(
            description = getString(StringResources.error_dialog_system_description),
        ) { setResultAndFinish(resultCode) }
    }

    companion object {
        /**
         * Bundle keys shared by onSaveInstanceState and onCreate.
         */
        private const val SAVED_TOKEN = "savedAccessIdentifier"
        private const val SAVED_USER = "savedUserIdentifier"
    }

}
