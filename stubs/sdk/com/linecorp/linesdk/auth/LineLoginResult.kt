/*
 * Stand-in for the LINE SDK (com.linecorp.linesdk), a sign-in service that no registry here serves:
 * a LINE login's result, with the LINE access token when the user signed in, none when they cancelled.
 */
package com.linecorp.linesdk.auth

class LineLoginResult(val lineCredential: LineCredential?)

class LineCredential(val accessToken: LineAccessToken)

class LineAccessToken(val tokenString: String)
