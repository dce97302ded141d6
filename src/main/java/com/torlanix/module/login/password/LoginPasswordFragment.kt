package com.torlanix.module.login.password

import app.observer.LiveDataObserver
import com.torlanix.module.login.LoginPhone
import com.torlanix.module.login.LoginStepFragment

/** The password step of the shop's sign-in; its result goes through LiveDataObserver (kind 9). */
class LoginPasswordFragment : LoginStepFragment() {
    val mLoginPasswordPresenter: LoginPhone get() = phone

    override fun observeResult() = isResultToMainPage.observe(viewLifecycleOwner, LiveDataObserver(this))
}
