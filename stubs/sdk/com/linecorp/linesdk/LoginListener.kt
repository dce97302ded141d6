/*
 * Stand-in for the LINE SDK (com.linecorp.linesdk), a sign-in service that no registry here serves:
 * told how a LINE login that the login button started ended.
 */
package com.linecorp.linesdk

import com.linecorp.linesdk.auth.LineLoginResult

interface LoginListener {
    fun onLoginSuccess(result: LineLoginResult)

    fun onLoginFailure(result: LineLoginResult?)
}
