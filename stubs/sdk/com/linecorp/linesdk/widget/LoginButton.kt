/*
 * Stand-in for the LINE SDK (com.linecorp.linesdk), a sign-in service that no registry here serves:
 * the LINE login button. A press signs in as a user who cancels, unless a test (or the start's
 * lineToken extra) has called signInWith to have the next login hand back that access token.
 */
package com.linecorp.linesdk.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import com.linecorp.linesdk.LoginListener
import com.linecorp.linesdk.auth.LineAccessToken
import com.linecorp.linesdk.auth.LineCredential
import com.linecorp.linesdk.auth.LineLoginResult

open class LoginButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatButton(context, attrs) {

    private val listeners = mutableListOf<LoginListener>()

    init {
        text = "Log in with LINE"
        setOnClickListener { login() }
    }

    fun addLoginListener(listener: LoginListener) {
        listeners += listener
    }

    private fun login() {
        val token = nextToken.also { nextToken = null }
        if (token == null) listeners.forEach { it.onLoginFailure(LineLoginResult(null)) }
        else listeners.forEach { it.onLoginSuccess(LineLoginResult(LineCredential(LineAccessToken(token)))) }
    }

    companion object {
        private var nextToken: String? = null

        /** The next login signs in with this LINE access token instead of being cancelled. */
        fun signInWith(accessToken: String?) {
            nextToken = accessToken
        }
    }
}
