package com.torlanix.module.login.main

import android.app.Activity
import app.observer.LiveDataObserver
import com.torlanix.module.login.LoginFlowViewModel
import com.torlanix.module.login.LoginStepFragment
import com.torlanix.module.login.LoginTimer

/** The sign-in's first page (Facebook, LINE or shop account); its result goes through LiveDataObserver (kind 8). */
class LoginMainFragment : LoginStepFragment() {
    val viewModel: LoginFlowViewModel get() = mainViewModel
    val loginMainView: LoginMainView get() = LoginMainView(loginTimer, mainViewModel, requireActivity())

    override fun observeResult() = isResultToMainPage.observe(viewLifecycleOwner, LiveDataObserver(this))

    /** The page's view: its timer, the sign-in's state and the screen that shows it. */
    class LoginMainView(val loginTimer: LoginTimer, val mainViewModel: LoginFlowViewModel, val activity: Activity)
}
