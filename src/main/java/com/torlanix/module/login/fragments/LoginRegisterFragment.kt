package com.torlanix.module.login.fragments

import app.observer.LiveDataObserver
import com.torlanix.module.login.LoginPhone
import com.torlanix.module.login.LoginStepFragment

/** The sign-up step of the shop's sign-in; its result goes through LiveDataObserver (kind 7). */
class LoginRegisterFragment : LoginStepFragment() {

    /** The sign-up request: the phone the member typed. */
    fun shopAccountSignUpRequest(): LoginPhone = phone

    override fun observeResult() = isResultToMainPage.observe(viewLifecycleOwner, LiveDataObserver(this))
}
