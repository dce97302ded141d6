package com.torlanix.module.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.wallet.ui.R
import tracking.AnalyticsTracker

/**
 * A step of the shop's sign-in that ends it: the member's country code and phone, and the button
 * that finishes. Its result (true) goes to LiveDataObserver, which tracks the sign-in and calls
 * mainViewModel.onLoginFinished; the step then shows what was tracked and closes the sign-in.
 * Arguments: "method" (facebook, line, shopAccount, phone), "routeFrom", "countryCode", "cellPhone".
 */
abstract class LoginStepFragment : Fragment() {

    val mainViewModel: LoginFlowViewModel by activityViewModels()
    val loginTimer = LoginTimer()
    val loginAnalyticsTracker = LoginAnalyticsTracker()
    val routeFrom: String? get() = arguments?.getString("routeFrom")
    val isResultToMainPage = MutableLiveData<Boolean?>()
    protected val phone = LoginPhone()
    private lateinit var shown: TextView

    /** Attaches the step's observer (LiveDataObserver(this)) to isResultToMainPage. */
    abstract fun observeResult()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val countryCode = EditText(context).apply { hint = getString(R.string.login_country_code); setText(arguments?.getString("countryCode")) }
        val cellPhone = EditText(context).apply { hint = getString(R.string.login_cell_phone); setText(arguments?.getString("cellPhone")) }
        shown = TextView(context)
        val finish = Button(context).apply { text = getString(R.string.login_finish) }
        finish.setOnClickListener {
            phone.countryCode = countryCode.text.toString()
            phone.cellPhone = cellPhone.text.toString()
            isResultToMainPage.value = true
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(48, 96, 48, 48)
            addView(TextView(context).apply { text = getString(R.string.login_title); textSize = 22f })
            addView(countryCode)
            addView(cellPhone)
            addView(finish)
            addView(shown)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mainViewModel.loginMethod = arguments?.getString("method") ?: "phone"
        mainViewModel.isFromRegister = arguments?.getBoolean("isFromRegister") ?: false
        observeResult()
        mainViewModel.finished.observe(viewLifecycleOwner) { finished ->
            if (finished == true) {
                shown.text = AnalyticsTracker.getInstance().events.joinToString("\n")
                requireActivity().finish()
            }
        }
    }
}

/** The sign-in's shared state: how the member signs in, and whether the sign-in has finished. */
class LoginFlowViewModel : ViewModel() {
    var loginMethod = "phone"
    var isFromRegister = false
    val finished = MutableLiveData<Boolean>()

    fun isFacebookLogin() = loginMethod == "facebook"
    fun isLineLogin() = loginMethod == "line"
    fun isShopAccountLogin() = loginMethod == "shopAccount"

    fun onLoginFinished() {
        finished.value = true
    }
}

/** Time since the sign-in step opened. */
class LoginTimer {
    private val start = System.currentTimeMillis()

    /** Whole seconds since the step opened. */
    fun elapsedTime(): Long = (System.currentTimeMillis() - start) / 1000L
}

/** The signed-in member's phone, reported with the sign-in's analytics. */
class LoginAnalyticsTracker {
    /** The member's properties reported: cellPhone, countryCode. */
    val properties = mutableMapOf<String, String>()

    fun setCellPhone(cellPhone: String) { properties["cellPhone"] = cellPhone }
    fun setCountryCode(countryCode: String) { properties["countryCode"] = countryCode }
}

/** The member's country code and phone as typed. */
class LoginPhone {
    var countryCode = ""
    var cellPhone = ""
}
