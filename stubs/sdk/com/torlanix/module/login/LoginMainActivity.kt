/*
 * Stand-in for the shop's sign-in service screen (com.torlanix.module.login.LoginMainActivity), which
 * is not rebuilt: a member types their account and signs in with the shop stand-in
 * (webapi/member/login); the session is the account kept in the shop's settings. The sign-in's
 * result goes through the host's LiveDataObserver (kind 5), as the real screen's does: opened for a
 * wallet-redirect URL (loginIntoUrl), it hands back SHOULD_VERIFY (the sign-in checks no phone, so
 * isVerified stays false), SHOULD_WELCOME false and REDIRECT_URL; otherwise the router closes it.
 */
package com.torlanix.module.login

import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.observer.LiveDataObserver
import nyrouter.NyRouter
import org.json.JSONObject
import shop.ShopSettings
import transition.ActivityTransition
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

class LoginMainActivity : ComponentActivity() {

    lateinit var viewModel: LoginMainViewModel
    val nyRouter: NyRouter by lazy { NyRouter.instance ?: NyRouter().also { NyRouter.instance = it } }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ShopSettings.init(this)
        ActivityTransition.track(this)
        viewModel = ViewModelProvider(this)[LoginMainViewModel::class.java]
        viewModel.loginResult.observe(this, LiveDataObserver(this))
        val account = EditText(this).apply { hint = "Account" }
        val message = TextView(this)
        val signIn = Button(this).apply { text = "Sign in" }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(48, 96, 48, 48)
            addView(TextView(this@LoginMainActivity).apply { text = "Sign in to the shop"; textSize = 22f })
            addView(account)
            addView(signIn)
            addView(message)
        })
        signIn.setOnClickListener {
            val accountId = account.text.toString()
            Thread {
                val answer = runCatching { signIn(accountId) }.getOrElse { JSONObject().put("message", it.toString()) }
                runOnUiThread {
                    if (answer.optString("returnCode") == "API0001") signedIn(accountId) else message.text = answer.optString("message")
                }
            }.start()
        }
    }

    private fun signIn(accountId: String): JSONObject {
        val connection = URL(ShopSettings.getApiDomain() + "webapi/member/login").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.outputStream.use {
            it.write("shopId=${ShopSettings.getShopId()}&accountId=${URLEncoder.encode(accountId, "UTF-8")}".toByteArray())
        }
        return JSONObject(connection.inputStream.bufferedReader().use { it.readText() })
    }

    private fun signedIn(accountId: String) {
        ShopSettings.preferences.edit().putString("accountId", accountId).commit()
        viewModel.loginResult.value = true
    }
}

/** The sign-in's state: whether the member's phone was verified, and the sign-in's result. */
class LoginMainViewModel : ViewModel() {
    var isVerified = false
    val loginResult = MutableLiveData<Boolean?>()
}
