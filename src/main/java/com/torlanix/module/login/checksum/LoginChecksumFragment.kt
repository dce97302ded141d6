package com.torlanix.module.login.checksum

import app.observer.LiveDataObserver
import com.torlanix.module.login.LoginPhone
import com.torlanix.module.login.LoginStepFragment
import loginresult.LoginResult

/** The sign-in's checksum (SMS code) step; its result goes through LiveDataObserver (kind 6). */
class LoginChecksumFragment : LoginStepFragment() {
    val presenter: LoginPhone get() = phone
    val loginStatus = LoginStatus()
    private val opened = System.currentTimeMillis()

    override fun observeResult() {
        isResultToMainPage.observe(viewLifecycleOwner) { if (it == true) loginStatus.result = LoginResult(opened, System.currentTimeMillis()) }
        isResultToMainPage.observe(viewLifecycleOwner, LiveDataObserver(this))
    }

    /** The sign-in's outcome once the code is checked (a LoginResult). */
    class LoginStatus {
        var result: Any? = null
    }
}
